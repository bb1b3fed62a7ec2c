/*
 * Mutable builder over the same node type as c_2. It starts from a map's root and size and edits
 * the root D through p_2 calls that receive this builder. a() freezes the current root back into a
 * c_2. F counts changes recorded through c(), and f_2 iterators compare it with their saved copy
 * to detect edits they did not make.
 */
package i0;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public final class e_2 extends AbstractMap implements g0.d_2.a_2, nh.d_2 {
    /**
     * Old-value slot. put and remove clear it, pass this builder to the node call, and return
     * whatever the call left here.
     */
    public Object E;
    /**
     * Modification count. f_2 throws ConcurrentModificationException when its saved copy differs
     * from this value.
     */
    public int F;
    /**
     * The last map returned by a(), or the source map. a() reuses it while D is still that map's
     * root.
     */
    public c_2 B;
    public k0.f_2 C;
    public p_2 D;
    public int G;

    public e_2(c_2 map) {
        this.B = map;
        this.C = new k0.f_2(0);
        this.D = map.B;
        this.G = map.size();
    }

    @Override
    public boolean containsKey(Object key) {
        return this.D.e(key == null ? 0 : key.hashCode(), key, 0);
    }

    @Override
    public Object get(Object key) {
        return this.D.i(key == null ? 0 : key.hashCode(), key, 0);
    }

    @Override
    public Object put(Object key, Object value) {
        // Cleared first so a value stored by an earlier call is never returned for this one.
        this.E = null;
        this.D = this.D.n(key == null ? 0 : key.hashCode(), key, value, 0, this);
        return this.E;
    }

    @Override
    public void clear() {
        p_2.a_2 companion = p_2.e;
        this.D = p_2.f;
        // c(0) also bumps F, so open iterators fail on their next step.
        c(0);
    }

    @Override
    public void putAll(Map from) {
        c_2 sourceMap;
        e_2 sourceBuilder;
        c_2 source;
        if (from instanceof c_2) {
            sourceMap = (c_2) from;
        } else {
            sourceMap = null;
        }
        if (sourceMap == null) {
            if (from instanceof e_2) {
                sourceBuilder = (e_2) from;
            } else {
                sourceBuilder = null;
            }
            if (sourceBuilder == null) {
                source = null;
            } else {
                // Freezing the other builder also refreshes that builder's own snapshot.
                source = sourceBuilder.a();
            }
        } else {
            source = sourceMap;
        }
        if (source != null) {
            // Merge the tries directly; the counter holds how many keys both maps share.
            k0.a_2 counter = new k0.a_2(0, 1);
            int oldSize = this.G;
            this.D = this.D.o(source.B, 0, counter, this);
            // For example, 3 keys here and 4 in the source with 2 shared give 3 + 4 - 2 = 5. When
            // every source key was already present, neither the size nor F changes.
            int newSize = (source.size() + oldSize) - counter.a;
            if (oldSize != newSize) {
                c(newSize);
                return;
            }
            return;
        }
        super.putAll(from);
    }

    @Override
    public Object remove(Object key) {
        this.E = null;
        p_2 node = this.D.p(key != null ? key.hashCode() : 0, key, 0, this);
        if (node == null) {
            p_2.a_2 companion = p_2.e;
            // A null result from p replaces the root with p_2.f, the same root that clear()
            // installs.
            node = p_2.f;
        }
        this.D = node;
        return this.E;
    }

    @Override
    public final boolean remove(Object key, Object value) {
        int oldSize = this.G;
        p_2 node = this.D.q(key != null ? key.hashCode() : 0, key, value, 0, this);
        if (node == null) {
            p_2.a_2 companion = p_2.e;
            node = p_2.f;
        }
        this.D = node;
        // True only when the node call changed G through this builder.
        return oldSize != this.G;
    }

    /**
     * Returns an immutable map of the current contents, reusing the last one if the trie is unchanged.
     */
    @Override
    public c_2 a() {
        c_2 map;
        if (this.D == this.B.B) {
            map = this.B;
        } else {
            this.C = new k0.f_2(0);
            map = new c_2<>(this.D, this.G);
        }
        this.B = map;
        return map;
    }

    public void c(int size) {
        this.G = size;
        this.F++;
    }

    @Override
    public final int size() {
        return this.G;
    }

    @Override
    public final Set keySet() {
        return new g_2(this, 1);
    }

    @Override
    public final Collection values() {
        return new j_2<>(this);
    }

    @Override
    public final Set entrySet() {
        return new g_2(this, 0);
    }
}
