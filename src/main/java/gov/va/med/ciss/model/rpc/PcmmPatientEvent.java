package gov.va.med.ciss.model.rpc;

import java.io.Serializable;
import java.time.ZonedDateTime;

import org.apache.commons.lang3.builder.ToStringBuilder;

/** VistA flagged a patient, known at the station by its DFN, on the given date. */
public class PcmmPatientEvent implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Both fields are final and set only in the constructor, so an event never changes once built.
     */
    private final String dfn;
    private final ZonedDateTime flaggedDate;

    public PcmmPatientEvent(String dfn, ZonedDateTime flaggedDate) {
        this.dfn = dfn;
        this.flaggedDate = flaggedDate;
    }

    public String getDfn() {
        return dfn;
    }

    public ZonedDateTime getFlaggedDate() {
        return flaggedDate;
    }

    @Override
    public String toString() {
        // Prints every field by reflection, the DFN included.
        return ToStringBuilder.reflectionToString(this);
    }
}
