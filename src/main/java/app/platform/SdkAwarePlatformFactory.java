package app.platform;

import base.PlatformFactory;

import compat.ModernPlatformStrategy;

import strategy.DefaultPlatformStrategy;
import strategy.PlatformStrategy;

/**
 * Picks the platform strategy from the SDK level read once by SdkVersion.
 */
public class SdkAwarePlatformFactory extends PlatformFactory {

    @Override
    public PlatformStrategy createPlatform() {
        Integer sdkInt = SdkVersion.sdkInt;
        // Only a known level of 24 or above gets ModernPlatformStrategy. An unknown level (null), or any
        // level below 24, takes the default branch.
        if (sdkInt != null && sdkInt.intValue() >= 24) {

            return new ModernPlatformStrategy();
        } else {

            return new DefaultPlatformStrategy();
        }
    }

    public static final class SdkVersion {
        // Read through reflection so this also works where android.os.Build is absent; null when unknown.
        public static final Integer sdkInt;

        static {
            Integer value;
            try {
                Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (field instanceof Integer) {
                    value = (Integer) field;
                } else {
                    value = null;
                }
            } catch (Throwable e) {
                value = null;
            }
            // Zero or negative readings are stored as null, so the factory treats them like a
            // missing field.
            sdkInt = value != null && value.intValue() > 0 ? value : null;
        }
    }
}
