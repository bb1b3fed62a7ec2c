package i0;

import java.util.Map;

/**
 * Entry handed out while iterating a builder. getValue returns E, which setValue updates, not the
 * C given at construction.
 */
public final class b_2<K, V> extends a_2<K, V> implements nh.d_2.a_2 {
    public final h_2<K, V> D;
    public V E;

    public b_2(h_2<K, V> parentIterator, K key, V value) {
        super(key, value);
        this.D = parentIterator;
        this.E = value;
    }

    @Override
    public V getValue() {
        return this.E;
    }

    /**
     * Writes the new value through to the builder; when the iterator still has elements
     * its path is rebuilt, because the put may have changed the trie.
     */
    @Override
    public V setValue(V newValue) {
        V oldValue = this.E;
        this.E = newValue;
        h_2<K, V> parentIterator = this.D;
        K key = this.B;
        f_2<K, V, Map.Entry<K, V>> iterator = parentIterator.B;
        // If the key is no longer in the builder, it is not re-added; only the local value
        // changes.
        if (iterator.E.containsKey(key)) {
            if (iterator.D) {
                K nextKey = iterator.b();
                iterator.E.put(key, newValue);
                iterator.e(nextKey != null ? nextKey.hashCode() : 0, iterator.E.D, nextKey, 0);
            } else {
                iterator.E.put(key, newValue);
            }
            // Adopts the builder's new count so this iterator's next() does not throw for its own
            // write.
            iterator.H = iterator.E.F;
        }
        return oldValue;
    }
}
