/*
 * Persistent map over the node held in B. Lookups hash the key, with null hashing to 0, and query
 * B. b() builds a new map from the result of B.w, and m() opens an e_2 builder seeded with this
 * map.
 */
package i0;

public final class c_2<K, V> extends ah.c_2<K, V> implements g0.d_2<K, V> {
    public static final c_2 D = null;
    public static final c_2 E;
    public final p_2<K, V> B;
    public final int C;

    static {
        p_2.a_2 companion = p_2.e;
        // Shared instance pairing p_2.f with a count of 0.
        E = new c_2<>(p_2.f, 0);
    }

    public c_2(p_2<K, V> node, int size) {
        super();
        this.B = node;
        this.C = size;
    }

    @Override
    public boolean containsKey(Object key) {
        return this.B.e(key != null ? key.hashCode() : 0, (K) key, 0);
    }

    @Override
    public V get(Object key) {
        return this.B.i(key != null ? key.hashCode() : 0, (K) key, 0);
    }

    /**
     * Returns a map with the entry added, or this map when nothing changed.
     */
    public c_2<K, V> b(K key, V value) {
        p_2.b_2<K, V> result = this.B.w(key != null ? key.hashCode() : 0, key, value, 0);
        if (result == null) {
            return this;
        }
        // The count grows by result.b, so a size of 3 with a result.b of 1 gives 4.
        return new c_2<>(result.a, size() + result.b);
    }

    @Override
    public g0.d_2.a_2 m() {
        return new e_2(this);
    }
}
