package i0;

public final class i_2<K, V> extends f_2<K, V, K> {
    /**
     * Key iterator over the builder. It uses the same eight path levels as h_2.
     */
    public i_2(e_2 builder) {
        super(builder, pathIterators());
    }

    // Built in a static method because the array is needed before the super call.
    private static q_2[] pathIterators() {
        q_2[] iterators = new q_2[8];
        for (int i = 0; i < 8; i++) {
            iterators[i] = new s_2<>(0);
        }
        return iterators;
    }
}
