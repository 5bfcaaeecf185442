package gov.va.med.pcmm.service.vistaUpdate;

/** The work can't be done now; thrown out of a message listener, the message is delivered again later. */
public class RetryRequestedException extends Exception {

	/**
	 * Has only the no-argument constructor, so it carries no message.
	 */
	private static final long serialVersionUID = 1L;
}
