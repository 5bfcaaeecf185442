/*
 * Checked exception that adds no fields or constructors, so it has only the default no-argument
 * constructor.
 */
package gov.va.med.fw.service.jms;

public class MessageProducerException extends Exception {

	private static final long serialVersionUID = 1L;
}
