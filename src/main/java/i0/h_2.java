/*
 * Entry iterator for an e_2 builder. It fills eight t_2 path iterators, each given this h_2, and
 * forwards hasNext, next and remove to the f_2 built from them.
 */
package i0;

import java.util.Iterator;
import java.util.Map;

public final class h_2<K, V> implements Iterator, nh.a_2 {
    public final f_2<K, V, Map.Entry<K, V>> B;

    public h_2(e_2 builder) {
        q_2[] pathIterators = new q_2[8];
        for (int i = 0; i < 8; i++) {
            pathIterators[i] = new t_2<>(this);
        }
        this.B = new f_2<>(builder, pathIterators);
    }

    @Override
    public boolean hasNext() {
        return this.B.D;
    }

    @Override
    public Object next() {
        return this.B.next();
    }

    @Override
    public void remove() {
        this.B.remove();
    }
}
