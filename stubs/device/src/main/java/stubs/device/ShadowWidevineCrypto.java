/*
 * Stand-in for the device's Widevine crypto object (android.media.MediaCrypto), which Robolectric
 * does not have: like a device with hardware-backed Widevine (L1), it asks for the secure decoder
 * that ShadowWidevineDrm lists. Named in src/test/resources/robolectric.properties.
 */
package stubs.device;

import android.media.MediaCrypto;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MediaCrypto.class)
public class ShadowWidevineCrypto {

    @Implementation
    protected static boolean isCryptoSchemeSupportedNative(byte[] uuid) {
        return true;
    }

    @Implementation
    protected boolean requiresSecureDecoderComponent(String mime) {
        return true;
    }
}
