package gov.va.med.fw.util;

public final class StringUtils {

	private StringUtils() {
	}

	/**
	 * Keeps a message on one log line: line breaks are shown as \r and \n when escapeLineBreaks is
	 * set and dropped otherwise, so logged data cannot forge further log lines.
	 */
	public static String sanitizeLogMessage(String message, boolean escapeLineBreaks) {
		if (message == null) {
			return null;
		}
		// Null in gives null out. A CR LF pair between "a" and "b" becomes the plain text a\r\nb
		// when escaping, or "ab" when not.
		return escapeLineBreaks ? message.replace("\r", "\\r").replace("\n", "\\n") : message.replaceAll("[\r\n]", "");
	}
}
