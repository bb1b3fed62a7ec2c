package errors;

import gh.a_2;

import java.lang.reflect.Field;

public class AndroidThrowableStrategy extends a_2 {

    /**
     * Evaluated once at class initialization and read by reflection, so the class also loads off
     * Android. Any failure leaves sdkInt null.
     */
    public static final class SdkVersion {
        public static final Integer sdkInt;

        static {
            Integer version = null;

            try {
                final Class<?> buildClass = Class.forName("android.os.Build$VERSION");
                final Field field = buildClass.getField("SDK_INT");
                final Object sdkObject = field.get(null);

                if (sdkObject instanceof Integer) {
                    version = (Integer) sdkObject;
                }
            } catch (final Throwable e) {
                // sdkInt will be null
            }

            // Zero or negative values count as unknown.
            sdkInt = version != null && version > 0
                                        ? version
                                        : null;
        }
    }

    /**
     * Records the suppressed throwable directly unless the SDK level is known to be below 19.
     *
     * @param throwable  throwable
     * @param suppressed suppressed throwable
     */
    @Override
    public void a(final Throwable throwable,
                  final Throwable suppressed) {
        // An unknown level counts as OK, so outside Android addSuppressed is called directly.
        // Throwable.addSuppressed is available on Android from API 19. Below that, the superclass
        // handles it.
        final boolean versionOk = SdkVersion.sdkInt == null ||
                                          SdkVersion.sdkInt >= 19;

        if (versionOk) { // OS version check
            throwable.addSuppressed(suppressed);
        } else {
            super.a(throwable, suppressed);
        }
    }
}
