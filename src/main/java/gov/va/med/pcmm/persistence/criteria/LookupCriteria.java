package gov.va.med.pcmm.persistence.criteria;

import gov.va.med.pcmm.model.lookup.LookupType;

public final class LookupCriteria {

	private final String code;

	private LookupCriteria(String code) {
		this.code = code;
	}

	/** Matches the lookup with the code of the given value. */
	public static LookupCriteria is(LookupType value) {
		// Only the code is kept; a null value fails here with a NullPointerException.
		return new LookupCriteria(value.getCode());
	}

	public String getCode() {
		return code;
	}
}
