/*
 * Association names that a query can ask to fetch along with patient assignments.
 */
package gov.va.med.pcmm.persistence.queryCustomization.fieldTypes;

public enum PatientAssignmentAssociationFieldType {
	TEAM
}
