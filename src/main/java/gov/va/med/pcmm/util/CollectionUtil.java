package gov.va.med.pcmm.util;

import java.util.Map;

public final class CollectionUtil {

	private CollectionUtil() {
	}

	/** Returns the value held under key, first putting valueIfAbsent there when there is none. */
	public static <K, V> V getOrInsert(K key, Map<K, V> map, V valueIfAbsent) {
		// If the key maps to null, putIfAbsent treats it as absent and stores valueIfAbsent.
		V value = map.putIfAbsent(key, valueIfAbsent);
		// putIfAbsent returns null when our value went in, so return that value.
		return value == null ? valueIfAbsent : value;
	}
}
