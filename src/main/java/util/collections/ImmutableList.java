/*
 * Marks a read-only List for Kotlin interop and supplies ImmutableSubList, a view that reads from
 * a source list through an offset and a length without copying. Bounds are checked when a view is
 * built and on each get. Nested views always point at the original source, never at another view.
 */
package util.collections;

import kotlin.collections.AbstractList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public interface ImmutableList<E> extends List<E>, Collection<E>, KMappedMarker {
    final class ImmutableSubList<E> extends AbstractList<E> implements ImmutableList<E> {

        public final ImmutableList<E> source;
        public final int offset;
        public int length;

        public ImmutableSubList(ImmutableList<? extends E> source, int fromIndex, int toIndex) {
            Intrinsics.checkNotNullParameter(source, "source");
            this.source = (ImmutableList<E>) source;
            this.offset = fromIndex;
            Objects.checkFromToIndex(fromIndex, toIndex, source.size());
            this.length = toIndex - fromIndex;
        }

        @Override // kotlin.collections.AbstractCollection
        public int getSize() {
            return this.length;
        }

        @Override
        public E get(int i) {
            Objects.checkIndex(i, this.length);
            return (E) this.source.get(this.offset + i);
        }

        @Override
        public List<E> subList(int fromIndex, int toIndex) {
            Objects.checkFromToIndex(fromIndex, toIndex, this.length);
            ImmutableList<E> immutableList = this.source;
            int i = this.offset;
            return new ImmutableSubList<>(immutableList, fromIndex + i, i + toIndex);
        }
    }
}
