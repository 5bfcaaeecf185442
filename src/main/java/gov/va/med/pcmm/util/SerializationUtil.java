/*
 * Turns objects into bytes with Java serialization and back. The test base class builds queue
 * messages with serializeObject, and deserializeObjectSafe reports unreadable input as null with a
 * warning rather than an exception.
 */
package gov.va.med.pcmm.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class SerializationUtil {

	private static final Logger log = LoggerFactory.getLogger(SerializationUtil.class);

	private SerializationUtil() {
	}

	public static byte[] serializeObject(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The stream is closed before toByteArray so its buffered block data is flushed into
		// bytes; reading the array inside the try could miss the tail.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(object);
		}
		return bytes.toByteArray();
	}

	/** The object held in the bytes, or null when there are none or they cannot be read back. */
	public static Object deserializeObjectSafe(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			return in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			log.warn("Could not deserialize object: {}", e.toString());
			return null;
		}
	}
}
