package gov.va.med.pcmm.persistence.queryCustomization;

import java.util.Arrays;
import java.util.List;

/** The associations that a query fetches with the entities it returns. */
public class QueryCustomization {

	private final List<Enum<?>> associations;

	public QueryCustomization(Enum<?>... associations) {
		// A fixed-size view of the argument array; with no arguments it is empty.
		this.associations = Arrays.asList(associations);
	}
}
