package gov.va.med.pcmm.model.lookup;

/** A value identified by a code, such as a lookup table row or the enum constant that names it. */
public interface LookupType {
    /**
     * For an enum constant the code differs from its name; PRIMARY_CARE returns "PC".
     */
    String getCode();
}
