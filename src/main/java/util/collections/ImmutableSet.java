/*
 * Marks a read-only Set for Kotlin interop, adding no members of its own.
 */
package util.collections;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Collection;
import java.util.Set;

public interface ImmutableSet<E> extends Set<E>, Collection<E>, KMappedMarker {
}
