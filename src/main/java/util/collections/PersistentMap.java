/*
 * Extends the raw Map type, so K and V appear only through builder, a mutable Map<K, V> that ends
 * in build.
 */
package util.collections;

import java.util.Map;

import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableMap;

public interface PersistentMap<K, V> extends Map, KMappedMarker {
    interface PersistentMapBuilder<K, V> extends Map<K, V>, KMutableMap {
        PersistentMap<K, V> build();
    }

    PersistentMapBuilder<K, V> builder();
}
