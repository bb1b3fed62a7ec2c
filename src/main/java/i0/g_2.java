/*
 * Set view over an e_2 builder whose mode B selects entries (0) or keys. Lookups, size, clear and
 * removal go straight to the builder. Iteration uses h_2 for entries and i_2 for keys, and add is
 * rejected in both modes.
 */
package i0;

import java.util.Iterator;
import java.util.Map;

/**
 * Entry view (B == 0) or key view of a builder.
 */
public final class g_2 extends ah.f_2 {
    public final int B;
    public final e_2 C;

    public g_2(e_2 builder, int kind) {
        super();
        this.B = kind;
        this.C = builder;
    }

    @Override
    public boolean contains(Object obj) {
        switch (this.B) {
            case 0:
                boolean z = false;
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    Object value = this.C.get(entry.getKey());
                    // A null from get means either a missing key or a key mapped to null, so an
                    // entry matches here only if its value is null and its key is present.
                    if (value == null) {
                        if (!(entry.getValue() == null && this.C.containsKey(entry.getKey()))) {
                            return false;
                        }
                    } else if (!c1.f_2.b(value, entry.getValue())) {
                        return false;
                    }
                    z = true;
                }
                return z;
            default:
                return this.C.containsKey(obj);
        }
    }

    @Override
    public int d() {
        switch (this.B) {
            case 0:
                // Both modes report the builder's count G.
                return this.C.G;
            default:
                return this.C.G;
        }
    }

    @Override
    public Iterator iterator() {
        switch (this.B) {
            case 0:
                return new h_2<>(this.C);
            default:
                return new i_2<>(this.C);
        }
    }

    @Override
    public void clear() {
        switch (this.B) {
            case 0:
                this.C.clear();
                return;
            default:
                this.C.clear();
                return;
        }
    }

    @Override
    public boolean add(Object obj) {
        switch (this.B) {
            case 0:
                throw new UnsupportedOperationException();
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean remove(Object obj) {
        boolean z = false;
        switch (this.B) {
            case 0:
                if (obj instanceof Map.Entry) {
                    Map.Entry entry = (Map.Entry) obj;
                    // Removes only when the key currently maps to the entry's value. The builder
                    // signals success through a change in size.
                    z = this.C.remove(entry.getKey(), entry.getValue());
                }
                return z;
            default:
                // containsKey is checked first because remove returns the old value, which is null
                // both for a missing key and for a key mapped to null.
                if (this.C.containsKey(obj)) {
                    this.C.remove(obj);
                    z = true;
                }
                return z;
        }
    }
}
