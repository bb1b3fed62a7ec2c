/*
 * Mutable iterator over an e_2 builder that keeps one q_2 per trie level in B. next() compares its
 * saved count H with the builder's F and records the key it moves past. remove() deletes that key
 * through the builder. When elements remain, remove() rebuilds the path with e(), because the
 * removal can reshape the trie.
 */
package i0;

import java.util.ConcurrentModificationException;

public class f_2<K, V, T> extends d_2<K, V, T> {
    public K F;
    public boolean G;
    public final e_2 E;
    public int H;

    public f_2(e_2 builder, q_2[] pathIterators) {
        super(builder.D, pathIterators);
        this.E = builder;
        this.H = builder.F;
    }

    /**
     * Rebuilds the iterator path so that it points at the given key again.
     */
    public final void e(int hash, p_2<?, ?> node, K key, int pathIndex) {
        int shift = pathIndex * 5;
        // Five bits per level means pathIndex 6 gives shift 30 and pathIndex 7 gives 35, so the
        // eighth level is scanned pair by pair. The key must be present in that node for the loop
        // to stop.
        if (shift > 30) {
            // Collision node: scan its key/value pairs for the key
            q_2 pathIterator = this.B[pathIndex];
            Object[] buffer = node.d;
            pathIterator.e(buffer, buffer.length, 0);
            while (true) {
                q_2 current = this.B[pathIndex];
                if (c1.f_2.b(current.B[current.D], key)) {
                    break;
                }
                this.B[pathIndex].D += 2;
            }
            this.C = pathIndex;
            return;
        }
        // Takes the five hash bits for this level. For example, hash 67 at shift 5 gives (67 >> 5)
        // & 31 = 2, so the mask is 4.
        int positionMask = 1 << ((hash >> shift) & 31);
        if (node.j(positionMask)) {
            int entryIndex = node.h(positionMask);
            this.B[pathIndex].e(node.d, node.g() * 2, entryIndex);
            this.C = pathIndex;
            return;
        }
        int nodeIndex = node.v(positionMask);
        p_2<?, ?> child = node.u(nodeIndex);
        this.B[pathIndex].e(node.d, node.g() * 2, nodeIndex);
        e(hash, child, key, pathIndex + 1);
    }

    @Override
    public T next() {
        if (this.E.F != this.H) {
            throw new ConcurrentModificationException();
        }
        // F keeps the key reported before advancing, and remove() later deletes exactly that key.
        this.F = b();
        this.G = true;
        return super.next();
    }

    @Override
    public void remove() {
        // G is false if next() has not been called yet, or if remove() already ran after the last
        // next().
        if (!this.G) {
            throw new IllegalStateException();
        }
        if (this.D) {
            K nextKey = b();
            this.E.remove(this.F);
            // The key ahead is taken before the removal, so the path can be rebuilt from the
            // builder's new root.
            e(nextKey != null ? nextKey.hashCode() : 0, this.E.D, nextKey, 0);
        } else {
            this.E.remove(this.F);
        }
        this.F = null;
        this.G = false;
        // Adopting the builder's new count keeps this iterator's own removal from tripping the
        // check in next().
        this.H = this.E.F;
    }
}
