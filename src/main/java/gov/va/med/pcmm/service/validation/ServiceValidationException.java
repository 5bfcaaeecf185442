package gov.va.med.pcmm.service.validation;

/** A request that the data does not allow; checked, so it does not roll back the caller's transaction. */
public class ServiceValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes a message only; no cause is kept.
	 */
	public ServiceValidationException(String message) {
		super(message);
	}
}
