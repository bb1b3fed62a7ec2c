/*
 * Declares a list whose edits are written as methods that return a PersistentList, each with a
 * non-null result. builder gives a mutable List view whose build turns edits back into a
 * PersistentList.
 */
package util.collections;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.jvm.internal.markers.KMutableCollection;
import kotlin.jvm.internal.markers.KMutableList;

import org.jetbrains.annotations.NotNull;

public interface PersistentList<E> extends ImmutableList<E>, Collection<E>, KMappedMarker {
    interface PersistentListBuilder<E> extends List<E>, Collection<E>, KMutableList, KMutableCollection {
        PersistentList<E> build();
    }

    @NotNull
    PersistentList<E> addAt(int i, E element);

    @NotNull
    PersistentList<E> addElement(E element);

    @NotNull
    PersistentList<E> addAllElements(@NotNull Collection<? extends E> collection);

    @NotNull
    PersistentListBuilder<E> builder();

    @NotNull
    PersistentList<E> filter(@NotNull Function1<? super E, Boolean> predicate);

    @NotNull
    PersistentList<E> removeElement(E element);

    @NotNull
    PersistentList<E> removeAllElements(@NotNull Collection<? extends E> collection);

    @NotNull
    PersistentList<E> removeAt(int i);

    @NotNull
    PersistentList<E> setAt(int i, E element);
}
