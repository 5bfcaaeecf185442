/*
 * A JPA entity for one PCMM.PATIENT_ASSIGN_TEAM_POSITION row, linking a patient assignment to a
 * team position over a start/end interval. It also declares three SQL Server native queries that
 * find assignment rows lying outside coverage intervals. Mapping is read from the getters, which
 * is why the computed getters carry @Transient. Jackson auto-detection is switched off, so in this
 * class only members marked @JsonProperty are written. Timeline checks hand this object to
 * TimelineUtil, while equality, hashing and ordering all use the same three values: start date and
 * the nullSafeGetId values of the patient assignment and position.
 */
package gov.va.med.pcmm.model.patientAssignment;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import gov.va.med.pcmm.model.position.Position;
import gov.va.med.pcmm.model.staffAssignment.StaffAssignment;
import gov.va.med.pcmm.model.timeline.TimelineInterval;
import gov.va.med.pcmm.persistence.AbstractPCMMPersistentWithVersion;
import gov.va.med.pcmm.util.TimelineUtil;
import gov.va.med.pcmm.web.conversion.json.ZonedDateTimeSerializer;

import java.time.ZonedDateTime;
import java.util.List;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.NamedNativeQueries;
import javax.persistence.NamedNativeQuery;
import javax.persistence.SqlResultSetMapping;
import javax.persistence.Table;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.apache.commons.lang3.builder.CompareToBuilder;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.hibernate.annotations.Type;

/**
 * Each of the three queries walks a recursive CTE that chains intervals where one row's END_DATE
 * equals the next row's START_DATE, filling null starts and ends with far-past and far-future
 * bounds. It then keeps the minimum start per end and the maximum end per start, and returns
 * assignments whose own filled-in interval fits inside none of these ranges. Example: ranges 1–3
 * and 3–6 chain to 1–6, so an assignment spanning 2–5 is covered and 2–7 is returned. Each ':x is
 * null or' filter is turned off by passing null. The first two queries return at most one row and
 * match ranges per position.
 */
@Entity
@Table(name = "PATIENT_ASSIGN_TEAM_POSITION", schema = "PCMM")
@AttributeOverrides(@AttributeOverride(name = "id", column = @Column(name = "PATIENT_ASSIGN_TEAM_POSITION_ID")))
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.NONE, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@NamedNativeQueries({
	// Patient is assigned to an associate provider position at a time when that position's preceptee has no preceptor assignment.
	@NamedNativeQuery(name="getPatientsAssignedToAPPrecepteeOutsideActiveIntervals", resultSetMapping = "dummy", query = "\twith PreceptorRanges as (\t    select ISNULL(pa1.START_DATE,'1900-01-01') as START_DATE,\t\t\tISNULL(pa1.END_DATE,'2199-01-01') as END_DATE,\t\t\ttm1.TEAM_POSITION_ID,\t\t\tpa1.PRECEPTOR_ASSIGNMENT_ID\t    from PCMM.PRECEPTOR_ASSIGNMENT pa1\t\t\tjoin PCMM.TEAM_MEMBERSHIP tm1 on pa1.PRECEPTEE_ID = tm1.TEAM_MEMBERSHIP_ID\t\twhere tm1.TEAM_ID = :teamId\t    union all\t    select ISNULL(r.START_DATE,'1900-01-01') as START_DATE,\t\t\tISNULL(pa2.END_DATE,'2199-01-01') as END_DATE,\t\t\tr.TEAM_POSITION_ID,\t\t\tpa2.PRECEPTOR_ASSIGNMENT_ID\t    from PCMM.PRECEPTOR_ASSIGNMENT pa2\t\t\tjoin PCMM.TEAM_MEMBERSHIP tm2 on pa2.PRECEPTEE_ID = tm2.TEAM_MEMBERSHIP_ID\t\t\tjoin PreceptorRanges r on r.TEAM_POSITION_ID = tm2.TEAM_POSITION_ID\t\t\t\tand r.END_DATE = pa2.START_DATE\t\t\t\tand r.PRECEPTOR_ASSIGNMENT_ID <> pa2.PRECEPTOR_ASSIGNMENT_ID\t)\t, EarliestStartDates as (\t\tselect TEAM_POSITION_ID,\t\t\tMIN(START_DATE) as START_DATE,\t\t\tEND_DATE\t\tfrom PreceptorRanges\t\tgroup by TEAM_POSITION_ID, END_DATE\t)\t, LargestUnbrokenRanges as (\t\tselect TEAM_POSITION_ID, START_DATE, MAX(END_DATE) as END_DATE\t\tfrom EarliestStartDates\t\tgroup by TEAM_POSITION_ID, START_DATE\t)\t\tSELECT top 1 a.PATIENT_ASSIGN_TEAM_POSITION_ID\tFROM PCMM.PATIENT_ASSIGN_TEAM_POSITION a\t\tjoin PCMM.TEAM_PATIENT_ASSIGN tpa on a.TEAM_PATIENT_ASSIGN_ID = tpa.TEAM_PATIENT_ASSIGN_ID\t\tjoin PCMM.PCM_STD_TEAM_PATIENT_ASSIGN_STATUS tpas on tpa.PCM_STD_TEAM_PATIENT_ASSIGN_STATUS_ID = tpas.PCM_STD_TEAM_PATIENT_ASSIGN_STATUS_ID\t\tjoin PCMM.TEAM_POSITION p on a.TEAM_POSITION_ID = p.TEAM_POSITION_ID\t\tjoin PCMM.PCM_STD_TEAM_ROLE tr on p.PCM_STD_TEAM_ROLE_ID = tr.PCM_STD_TEAM_ROLE_ID\twhere p.TEAM_ID = :teamId\t\tand tr.CODE in (:associateProviderCodes)\t\tand not exists (\t\t\tselect *\t\t\tfrom LargestUnbrokenRanges lur\t\t\twhere p.TEAM_POSITION_ID = lur.TEAM_POSITION_ID\t\t\t\tand lur.START_DATE <= ISNULL(a.START_DATE, '1900-01-01')\t\t\t\tand lur.END_DATE >= ISNULL(a.END_DATE,'2199-01-01')\t\t)\t\tand (:positionId is null or p.TEAM_POSITION_ID = :positionId)\t\tand (:patientAssignmentId is null or tpa.TEAM_PATIENT_ASSIGN_ID = :patientAssignmentId)\t\tand tpas.CODE <> :canceledStatusCode\t\tand (:afterDate is null or a.END_DATE IS NULL or a.END_DATE > :afterDate)      OPTION (MAXRECURSION 105)"),
	// Patient is explicitly assigned to a position outside that position's staff assignment intervals, excluding the given care type / team role combinations.
	@NamedNativeQuery(name="getPatientsExplicitlyAssignedToPositionsOutsideStaffAssignments", resultSetMapping = "dummy", query = "\twith StaffAssignmentRanges as (\t\tselect ISNULL(tm1.START_DATE,'1900-01-01') as START_DATE,\t\t\tISNULL(tm1.END_DATE,'2199-01-01') as END_DATE,\t\t\ttm1.TEAM_POSITION_ID,\t\t\ttm1.TEAM_MEMBERSHIP_ID\t\tfrom PCMM.TEAM_MEMBERSHIP tm1\t\twhere tm1.TEAM_ID = :teamId\t\tunion all\t\tselect ISNULL(r.START_DATE,'1900-01-01') as START_DATE,\t\t\tISNULL(tm2.END_DATE,'2199-01-01') as END_DATE,\t\t\tr.TEAM_POSITION_ID,\t\t\ttm2.TEAM_MEMBERSHIP_ID\t\tfrom PCMM.TEAM_MEMBERSHIP tm2\t\t\tjoin StaffAssignmentRanges r on r.TEAM_POSITION_ID = tm2.TEAM_POSITION_ID\t\t\t\tand r.END_DATE = tm2.START_DATE\t\t\t\tand r.TEAM_MEMBERSHIP_ID <> tm2.TEAM_MEMBERSHIP_ID\t), EarliestStartDates as (\t\tselect TEAM_POSITION_ID,\t\t\tMIN(START_DATE) as START_DATE,\t\t\tEND_DATE\t\tfrom StaffAssignmentRanges\t\tgroup by TEAM_POSITION_ID, END_DATE\t), LargestUnbrokenRanges as (\t\tselect TEAM_POSITION_ID, START_DATE, MAX(END_DATE) as END_DATE\t\tfrom EarliestStartDates\t\tgroup by TEAM_POSITION_ID, START_DATE\t)\tSELECT top 1 a.PATIENT_ASSIGN_TEAM_POSITION_ID\tFROM PCMM.PATIENT_ASSIGN_TEAM_POSITION a\t\tjoin PCMM.TEAM_PATIENT_ASSIGN tpa on a.TEAM_PATIENT_ASSIGN_ID = tpa.TEAM_PATIENT_ASSIGN_ID\t\tjoin PCMM.PCM_STD_TEAM_PATIENT_ASSIGN_STATUS tpas on tpa.PCM_STD_TEAM_PATIENT_ASSIGN_STATUS_ID = tpas.PCM_STD_TEAM_PATIENT_ASSIGN_STATUS_ID\t\tjoin PCMM.TEAM_POSITION p on a.TEAM_POSITION_ID = p.TEAM_POSITION_ID\t\tjoin PCMM.PCM_STD_TEAM_ROLE tr on p.pCM_STD_TEAM_ROLE_ID = tr.PCM_STD_TEAM_ROLE_ID\t\tjoin PCMM.TEAM t on p.TEAM_ID = t.TEAM_ID\t\tjoin PCMM.PCM_STD_TEAM_CARE_TYPE ct on t.PCM_STD_TEAM_CARE_TYPE_ID = ct.PCM_STD_TEAM_CARE_TYPE_ID\twhere t.TEAM_ID = :teamId\t\tand not exists (\t\t\tselect *\t\t\tfrom LargestUnbrokenRanges lur\t\t\twhere p.TEAM_POSITION_ID = lur.TEAM_POSITION_ID\t\t\t\tand lur.START_DATE <= ISNULL(a.START_DATE, '1900-01-01')\t\t\t\tand lur.END_DATE >= ISNULL(a.END_DATE,'2199-01-01')\t\t)\t\tand CONCAT(ct.code, '-', tr.code) not in (:excludeCareTypeTeamRoleCombos)\t\tand (:patientPositionAssignmentId is null or a.PATIENT_ASSIGN_TEAM_POSITION_ID = :patientPositionAssignmentId)\t\tand (:positionId is null or p.TEAM_POSITION_ID = :positionId)\t\tand tpas.CODE <> :canceledStatusCode\t\tand (:afterDate is null or a.END_DATE is null or a.END_DATE > :afterDate)"),
	// Patient is assigned to a non-primary-care direct care provider position outside the team's primary care staff assignment intervals.
	@NamedNativeQuery(name="getPatientsAssignedToDCPPositionOutsidePCStaffAssignmentIntervals", resultSetMapping = "dummy", query = "\twith PCStaffAssignmentRanges as (\t\tselect ISNULL(tm.START_DATE,'1900-01-01') as START_DATE,\t\t\tISNULL(tm.END_DATE,'2199-01-01') as END_DATE\t\tfrom PCMM.TEAM_MEMBERSHIP tm\t\t\tjoin PCMM.TEAM_POSITION tp on tm.TEAM_POSITION_ID = tp.TEAM_POSITION_ID\t\t\tjoin PCMM.PCM_STD_TEAM_ROLE tr on tp.PCM_STD_TEAM_ROLE_ID = tr.PCM_STD_TEAM_ROLE_ID\t\twhere tp.TEAM_ID = :teamId\t\t\tand tr.PRIMARY_CARE_POSITION_IND = 'Y'\t\tunion all\t\tselect ISNULL(prev.START_DATE,'1900-01-01') as START_DATE,\t\t\tISNULL(tm2.END_DATE,'2199-01-01') as END_DATE\t\tfrom PCMM.TEAM_MEMBERSHIP tm2\t\t\tjoin PCMM.TEAM_POSITION tp on tm2.TEAM_POSITION_ID = tp.TEAM_POSITION_ID\t\t\tjoin PCMM.PCM_STD_TEAM_ROLE tr on tp.PCM_STD_TEAM_ROLE_ID = tr.PCM_STD_TEAM_ROLE_ID\t\t\tjoin PCStaffAssignmentRanges prev on prev.END_DATE = tm2.START_DATE\t\twhere tp.TEAM_ID = :teamId\t\t\tand tr.PRIMARY_CARE_POSITION_IND = 'Y'\t)\t, EarliestStartDates as (\t\tselect MIN(START_DATE) as START_DATE,\t\t\tEND_DATE\t\tfrom PCStaffAssignmentRanges\t\tgroup by END_DATE\t)\t, LargestUnbrokenRanges as (\t\tselect START_DATE, MAX(END_DATE) as END_DATE\t\tfrom EarliestStartDates\t\tgroup by START_DATE\t)\tSELECT a.PATIENT_ASSIGN_TEAM_POSITION_ID\tFROM PCMM.PATIENT_ASSIGN_TEAM_POSITION a\t\tjoin PCMM.TEAM_PATIENT_ASSIGN tpa on a.TEAM_PATIENT_ASSIGN_ID = tpa.TEAM_PATIENT_ASSIGN_ID\t\tjoin PCMM.PCM_STD_TEAM_PATIENT_ASSIGN_STATUS tpas on tpa.PCM_STD_TEAM_PATIENT_ASSIGN_STATUS_ID = tpas.PCM_STD_TEAM_PATIENT_ASSIGN_STATUS_ID\t\tjoin PCMM.TEAM_POSITION p on a.TEAM_POSITION_ID = p.TEAM_POSITION_ID\t\tjoin PCMM.PCM_STD_TEAM_ROLE tr on p.PCM_STD_TEAM_ROLE_ID = tr.PCM_STD_TEAM_ROLE_ID\t\t\tand tr.PRIMARY_CARE_POSITION_IND = 'N'\t\tjoin PCMM.TEAM t on p.TEAM_ID = t.TEAM_ID\t\tjoin PCMM.PCM_STD_TEAM_CARE_TYPE_TEAM_ROLE cttr on cttr.PCM_STD_TEAM_CARE_TYPE_ID = t.PCM_STD_TEAM_CARE_TYPE_ID\t\t\tand cttr.PCM_STD_TEAM_ROLE_ID = p.PCM_STD_TEAM_ROLE_ID\t\t\tand cttr.DIRECT_CARE_PROVIDER_IND = 'Y'\twhere t.TEAM_ID = :teamId\t\tand not exists (\t\t\tselect *\t\t\tfrom LargestUnbrokenRanges lur\t\t\twhere lur.START_DATE <= ISNULL(a.START_DATE, '1900-01-01')\t\t\t\tand lur.END_DATE >= ISNULL(a.END_DATE,'2199-01-01')\t\t)\t\tand (:positionId is null or p.TEAM_POSITION_ID = :positionId)\t\tand (:patientAssignmentId is null or tpa.TEAM_PATIENT_ASSIGN_ID = :patientAssignmentId)\t\tand tpas.CODE <> :canceledStatusCode\t\tand (:afterDate is null or a.END_DATE IS NULL or a.END_DATE > :afterDate)")
})
@SqlResultSetMapping(name="dummy")
public class PatientPositionAssignment extends AbstractPCMMPersistentWithVersion<PatientPositionAssignment> implements TimelineInterval,
	Comparable<PatientPositionAssignment> {

    private static final long serialVersionUID = 2486655890868018893L;

    @NotNull
    private PatientAssignment patientAssignment;
    
    // getLastPCPAssignment and getCurrentStaffAssignment dereference position without a null
    // check, so a null position raises a NullPointerException there.
    @NotNull
    private Position position;
    
    // endDate is not among the values used by requiredEquals, requiredHashCode or compareTo, so
    // two rows that differ only in end date compare on the other three values alone.
    private ZonedDateTime startDate;
    private ZonedDateTime endDate;
    private String ien;
    private String legacyPCRole;
    
    @NotNull
    private String sta3n;
	
    // Checks against the current clock in the JVM default zone, so the result can change between
    // calls without any change to the data.
    @Transient
    public boolean isCurrentlyActive() {
    	return isActiveAsOfDate(ZonedDateTime.now());
    }
	
    // Delegates the whole test to TimelineUtil, passing this entity as the TimelineInterval to
    // check.
    @Transient
    public boolean isActiveAsOfDate(ZonedDateTime dateTime) {
    	return TimelineUtil.isActiveAsOfDate(this, dateTime);
    }
	
    // Compares this row's interval with the given PatientAssignment's start and end dates. The
    // argument must not be null, because its getters are called directly.
    @Transient
    public boolean overlaps(PatientAssignment a) {
    	return TimelineUtil.intervalsOverlap(getStartDate(), getEndDate(), a.getStartDate(), a.getEndDate()); 
    }
	
    // Asks the position for the staff assignments overlapping this row's own interval and returns
    // the final element, or null when none overlap. Which element comes last depends on the order
    // getOverlappingStaffAssignments returns. @Transient keeps this computed getter out of the
    // column mapping, while @JsonProperty still writes it to JSON.
    @Transient
    @JsonProperty
    public StaffAssignment getLastPCPAssignment() {
    	List<StaffAssignment> staffAssignments = getPosition().getOverlappingStaffAssignments(getStartDate(), getEndDate());
	return staffAssignments.isEmpty() ? null : staffAssignments.get(staffAssignments.size() - 1);    	
    }	
    
    // Ignores this row's own dates and reports whatever the position considers current, reaching
    // through the lazily fetched position association.
    @Transient
    @JsonProperty
    public StaffAssignment getCurrentStaffAssignment() {
    	return getPosition().getCurrentStaffAssignment();
    }
	    
    // Compares the related entities by their nullSafeGetId values rather than by their own equals.
    // requiredHashCode appends the same three values in the same order, which keeps equal objects
    // hashing alike, so a change to one must be mirrored in the other.
    @Override
    protected boolean requiredEquals(PatientPositionAssignment o) {
    	return new EqualsBuilder().append(getStartDate(), o.getStartDate())
		.append(nullSafeGetId(getPatientAssignment()), nullSafeGetId(o.getPatientAssignment()))
		.append(nullSafeGetId(getPosition()), nullSafeGetId(o.getPosition()))
		.isEquals();
    }

    @Override
    protected int requiredHashCode() {
    	return new HashCodeBuilder().append(getStartDate())
		.append(nullSafeGetId(getPatientAssignment()))
		.append(nullSafeGetId(getPosition()))
		.toHashCode();
    }
	
    // Orders by start date, then patient assignment id, then position id. It returns 0 only when
    // equals holds, and turns any builder result that is not positive into -1. Example: if equals
    // is false but all three values tie, each side compares as -1 against the other, so a sorted
    // set keeps both.
    @Override
    public int compareTo(PatientPositionAssignment o) {
        if (equals(o)) return 0;		
    	return new CompareToBuilder().append(getStartDate(), o.getStartDate())
		.append(nullSafeGetId(getPatientAssignment()), nullSafeGetId(o.getPatientAssignment()))
		.append(nullSafeGetId(getPosition()), nullSafeGetId(o.getPosition()))
		.toComparison() > 0 ? 1 : -1; // -- no identical results should be returned
    }
	
    // Lazily loaded through TEAM_PATIENT_ASSIGN_ID and marked for JSON output, so serializing this
    // entity reads the association.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TEAM_PATIENT_ASSIGN_ID")
    @JsonProperty
    public PatientAssignment getPatientAssignment() {
	return patientAssignment;
    }
    
    public void setPatientAssignment(PatientAssignment patientAssignment) {
    	this.patientAssignment = patientAssignment;
    }
    
    // Mapped through TEAM_POSITION_ID and lazily loaded. It has no @JsonProperty, so JSON shows
    // the position only indirectly, through the two staff-assignment getters.
    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "TEAM_POSITION_ID")
    public Position getPosition() {
    	return position;
    }
	
    public void setPosition(Position position) {
    	this.position = position;
    }
	
    // Stored in START_DATE through the persistentDateTime Hibernate type and written with
    // ZonedDateTimeSerializer. It is the first key for equality, hashing and ordering.
    @Override	
    @Column(name = "START_DATE")
    @Type(type = "persistentDateTime")
    @JsonSerialize(using=ZonedDateTimeSerializer.class)
    @JsonProperty
    public ZonedDateTime getStartDate() {
	return startDate;
    }
    
    public void setStartDate(ZonedDateTime startDate) {
    	this.startDate = startDate;
    }
	
    // Uses the same column type and serializer as the start date, but takes no part in identity or
    // ordering.
    @Override	
    @Column(name = "END_DATE")
    @Type(type = "persistentDateTime")
    @JsonSerialize(using=ZonedDateTimeSerializer.class)
    @JsonProperty
    public ZonedDateTime getEndDate() {
	return endDate;
    }
	
    public void setEndDate(ZonedDateTime endDate) {
    	this.endDate = endDate;
    }
	
    // Marked insertable=false and updatable=false, so JPA only reads this column; setIen changes
    // the loaded object, but the new value is never written back.
    @Column(name = "IEN", length = 30, insertable = false, updatable = false)
    public String getIen() {
	return ien;
    }
	
    public void setIen(String ien) {
    	this.ien = ien;
    }
	
    // Read-only for the same reason as IEN: JPA never inserts or updates LEGACY_PC_ROLE.
    @Column(name = "LEGACY_PC_ROLE", length = 50, insertable = false, updatable = false)
    public String getLegacyPCRole() {
	return legacyPCRole;
    }
	
    public void setLegacyPCRole(String legacyPCRole) {
    	this.legacyPCRole = legacyPCRole;
    }

    // With no @Column here, sta3n maps by the JPA default to a column named after the property.
    // @NotNull on the field is its only constraint, and it is not marked for JSON output.
    public String getSta3n() {
	return sta3n;
    }

    public void setSta3n(String sta3n) {
	this.sta3n = sta3n;
    }

}
