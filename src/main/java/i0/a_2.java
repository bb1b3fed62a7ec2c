/*
 * Immutable key/value pair implementing Map.Entry. equals, hashCode and toString read the value
 * through getValue(), so a subclass that overrides getValue is compared, hashed and printed by its
 * current value rather than by field C.
 */
package i0;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Read-only map entry; setValue is not supported.
 */
public class a_2<K, V> implements Map.Entry<K, V>, KMappedMarker {
    public final K B;
    public final V C;

    public a_2(K key, V value) {
        this.B = key;
        this.C = value;
    }

    @Override
    public K getKey() {
        return this.B;
    }

    @Override
    public V getValue() {
        return this.C;
    }

    @Override
    public V setValue(V value) {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    @Override
    public boolean equals(Object other) {
        Map.Entry entry;
        if (other instanceof Map.Entry) {
            entry = (Map.Entry) other;
        } else {
            entry = null;
        }
        // Any Map.Entry with an equal key and value matches, not only an a_2, so entries from
        // other map types compare equal when their contents do. A non-entry argument or null gives
        // false.
        if (entry == null || !Intrinsics.areEqual(entry.getKey(), this.B) || !Intrinsics.areEqual(entry.getValue(), getValue())) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        K key = this.B;
        int keyHash = key == null ? 0 : key.hashCode();
        V value = getValue();
        // Key hash XOR value hash, with null counting as 0. For example, key hash 5 and value hash
        // 3 give 6.
        return keyHash ^ (value != null ? value.hashCode() : 0);
    }

    @Override
    public String toString() {
        return this.B + "=" + getValue();
    }
}
