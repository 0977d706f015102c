// Stands in for the minified name of libGDX's com.badlogic.gdx.utils.ObjectMap, which the game's
// asset caches keep: h is get, r is put, b is entries. Everything else is ObjectMap's own.
package s2;

import com.badlogic.gdx.utils.ObjectMap;

public class q_2<K, V> extends ObjectMap<K, V> {
	public q_2() {
		super();
	}

	public q_2(int initialCapacity) {
		super(initialCapacity);
	}

	public V h(K key) {
		return get(key);
	}

	public V r(K key, V value) {
		return put(key, value);
	}

	public Entries<K, V> b() {
		return entries();
	}
}
