package gov.va.med.pcmm.util;

import gov.va.med.pcmm.model.lookup.LookupType;

public final class LookupUtil {

	private LookupUtil() {
	}

	/** The constant of enumClass with the given code, or null when none has it. */
	public static <E extends Enum<E> & LookupType> E getByCode(Class<E> enumClass, String code) {
		for (E value : enumClass.getEnumConstants()) {
			// A null code matches nothing; every constant's getCode must return non-null.
			if (value.getCode().equals(code)) {
				return value;
			}
		}
		return null;
	}
}
