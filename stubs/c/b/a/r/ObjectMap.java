package c.b.a.r;

import java.util.LinkedHashMap;

/** Stand-in for libGDX's ObjectMap: put y, get f. */
public class ObjectMap<K, V> extends LinkedHashMap<K, V> {
	/**
	 * Accepts a null key, unlike libGDX, which throws.
	 */
	public V y(K key, V value) {
		return put(key, value);
	}

	public V f(Object key) {
		return get(key);
	}
}
