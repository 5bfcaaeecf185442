/*
 * JPA entity in PCMM.TEAM_MEMBERSHIP for one assignment to a team position over a start and end
 * date. Its TEAM_POSITION_ID column is the owning side of Position's staff assignment list.
 * Through TimelineInterval, its dates feed Position's overlap and current-assignment filters. As
 * in PatientAssignment, JSON auto-detection is off, so only the two @JsonProperty dates are
 * serialized, through ZonedDateTimeSerializer.
 */
package gov.va.med.pcmm.model.staffAssignment;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import gov.va.med.pcmm.model.position.Position;
import gov.va.med.pcmm.model.timeline.TimelineInterval;
import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;
import gov.va.med.pcmm.web.conversion.json.ZonedDateTimeSerializer;

import java.time.ZonedDateTime;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.Type;

@Entity
@Table(name = "TEAM_MEMBERSHIP", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "TEAM_MEMBERSHIP_ID")))
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class StaffAssignment extends AbstractPCMMPersistentWithVersion<StaffAssignment> implements TimelineInterval {

    private static final long serialVersionUID = 1L;

    private Position position;
    private ZonedDateTime startDate;
    private ZonedDateTime endDate;

    // Setting this is what links the row to a position when saved; it does not add the assignment
    // to the in-memory list of a Position already loaded.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TEAM_POSITION_ID")
    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    // A null start sorts first in Position.getOverlappingStaffAssignments, which treats it as
    // open.
    @Override
    @Column(name = "START_DATE")
    @Type(type = "persistentDateTime")
    @JsonSerialize(using = ZonedDateTimeSerializer.class)
    @JsonProperty
    public ZonedDateTime getStartDate() {
        return startDate;
    }

    public void setStartDate(ZonedDateTime startDate) {
        this.startDate = startDate;
    }

    // Read along with the start date by TimelineUtil when Position filters assignments by overlap
    // or by being active now.
    @Override
    @Column(name = "END_DATE")
    @Type(type = "persistentDateTime")
    @JsonSerialize(using = ZonedDateTimeSerializer.class)
    @JsonProperty
    public ZonedDateTime getEndDate() {
        return endDate;
    }

    public void setEndDate(ZonedDateTime endDate) {
        this.endDate = endDate;
    }
}
