/*
 * JPA entity for a team position in PCMM.TEAM_POSITION, on the inverse side of its staff
 * assignments. One helper returns the assignments that overlap a date range, in start-date order;
 * another returns one active at the current moment. Both iterate the lazily loaded collection, so
 * the first call needs an open persistence context.
 */
package gov.va.med.pcmm.model.position;

import gov.va.med.pcmm.model.staffAssignment.StaffAssignment;
import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;
import gov.va.med.pcmm.util.TimelineUtil;

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.OneToMany;
import javax.persistence.Table;
import javax.persistence.Transient;

@Entity
@Table(name = "TEAM_POSITION", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "TEAM_POSITION_ID")))
public class Position extends AbstractPCMMPersistentWithVersion<Position> {

    private static final long serialVersionUID = 1L;

    // Starts as an empty list, so a new Position can be used before anything is loaded; on load
    // the provider sets its own collection through the setter.
    private List<StaffAssignment> staffAssignments = new ArrayList<>();

    // mappedBy makes StaffAssignment.position the owning side: adding to this list alone writes no
    // TEAM_POSITION_ID, so the assignment's position must be set.
    @OneToMany(mappedBy = "position")
    public List<StaffAssignment> getStaffAssignments() {
        return staffAssignments;
    }

    public void setStaffAssignments(List<StaffAssignment> staffAssignments) {
        this.staffAssignments = staffAssignments;
    }

    // In start-date order, an open start first.
    public List<StaffAssignment> getOverlappingStaffAssignments(ZonedDateTime startDate, ZonedDateTime endDate) {
        // Overlap is decided by TimelineUtil; the sort puts a null start first. For example,
        // overlapping assignments starting on day 5, on no day and on day 2 come back as none, day
        // 2, day 5.
        return getStaffAssignments().stream()
                .filter(sa -> TimelineUtil.intervalsOverlap(sa.getStartDate(), sa.getEndDate(), startDate, endDate))
                .sorted(Comparator.comparing(StaffAssignment::getStartDate, Comparator.nullsFirst(Comparator.naturalOrder())))
                .collect(Collectors.toList());
    }

    // Without @Transient, property access would treat this getter as a persistent property with a
    // column of its own.
    @Transient
    public StaffAssignment getCurrentStaffAssignment() {
        // Captured once, so every assignment is tested against the same instant.
        ZonedDateTime now = ZonedDateTime.now();
        // If several assignments are active, the first in list order wins, and no @OrderBy fixes
        // that order; with none active the result is null.
        return getStaffAssignments().stream().filter(sa -> TimelineUtil.isActiveAsOfDate(sa, now))
                .findFirst().orElse(null);
    }
}
