/*
 * Adds to ImmutableSet two operations, addElement and removeElement, each returning a
 * PersistentSet.
 */
package util.collections;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface PersistentSet<E> extends ImmutableSet<E>, Collection<E>, KMappedMarker {
        PersistentSet<E> addElement(E element);
        PersistentSet<E> removeElement(E element);
}
