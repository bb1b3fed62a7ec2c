/*
 * Declares how two packed sizes combine into one packed scale, with three ready strategies as
 * constants. Each strategy computes a single float and passes it twice to
 * LifecycleScopeKt.packSize, so both components of the result are equal. DEFAULT is fixed at 0 by
 * createDefault.
 */
package ui.compose;

public interface ScaleStrategy {

    int DEFAULT = createDefault();

    static int createDefault() {
        return 0;
    }

    long combine(long minScale, long maxScale);

    public static final class ScaleStrategies {
        public static final ScaleStrategies INSTANCE = new ScaleStrategies();

        /**
         * Takes the larger of p0.h_2.q and p0.h_2.p for the two sizes.
         */
        public static final ScaleStrategy MAX_RATIO = new ScaleStrategy() {
            @Override
            public long combine(long size1, long size2) {
                float scale = Math.max(p0.h_2.q(size1, size2),
                        p0.h_2.p(size1, size2));
                return LifecycleScopeKt.packSize(scale, scale);
            }
        };

        /**
         * Takes the smaller of the same two values.
         */
        public static final ScaleStrategy MIN_RATIO = new ScaleStrategy() {
            @Override
            public long combine(long size1, long size2) {
                float scale = Math.min(p0.h_2.q(size1, size2),
                        p0.h_2.p(size1, size2));
                return LifecycleScopeKt.packSize(scale, scale);
            }
        };

        // Keeps a scale of 1 when the first size already fits inside the second.
        public static final ScaleStrategy DOWNSCALE_ONLY = new ScaleStrategy() {
            @Override
            public long combine(long size1, long size2) {
                float scale;
                // Both comparisons must hold; if t0.f_2.e or t0.f_2.c of size1 exceeds that of
                // size2, the MIN_RATIO value is used instead.
                if (t0.f_2.e(size1) <= t0.f_2.e(size2) && t0.f_2.c(size1) <= t0.f_2.c(size2)) {
                    scale = 1.0F;
                } else {
                    scale = Math.min(p0.h_2.q(size1, size2),
                            p0.h_2.p(size1, size2));
                }
                return LifecycleScopeKt.packSize(scale, scale);
            }
        };
    }
}
