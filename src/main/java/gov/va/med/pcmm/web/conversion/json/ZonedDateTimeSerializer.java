/*
 * Serializes ZonedDateTime values for Jackson as one JSON string each; the JSON test builds its
 * expected text with the same formatter.
 */
package gov.va.med.pcmm.web.conversion.json;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;

/** Writes a ZonedDateTime as ISO-8601 text with its offset, e.g. 2024-03-01T08:00:00-05:00. */
public class ZonedDateTimeSerializer extends StdSerializer<ZonedDateTime> {

	private static final long serialVersionUID = 1L;

	public ZonedDateTimeSerializer() {
		super(ZonedDateTime.class);
	}

	@Override
	public void serialize(ZonedDateTime value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		// Only the offset is written, not the region id, so values in different regions that share
		// one offset produce the same text.
		gen.writeString(DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value));
	}
}
