/*
 * Stand-in for the device's Widevine DRM (android.media.MediaDrm), which Robolectric does not have:
 * it opens sessions and builds key requests, so the player SDK runs to its licence request; keys
 * it would be given are never usable, as the video host's licence server refuses every request.
 * When the DRM is first opened it also lists the device's secure video decoder (VP9), which only
 * protected streams use. Named in src/test/resources/robolectric.properties.
 */
package stubs.device;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaDrm;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

@Implements(MediaDrm.class)
public class ShadowWidevineDrm {

    public static final String SECURE_DECODER = "stub.vp9.decoder";
    private static final byte[] WIDEVINE = {(byte) 0xed, (byte) 0xef, (byte) 0x8b, (byte) 0xa9, 0x79, (byte) 0xd6,
            0x4a, (byte) 0xce, (byte) 0xa3, (byte) 0xc8, 0x27, (byte) 0xdc, (byte) 0xd5, 0x1d, 0x21, (byte) 0xed};
    private static final AtomicInteger SESSIONS = new AtomicInteger();

    @Implementation
    protected static boolean isCryptoSchemeSupportedNative(byte[] uuid, String mimeType, int securityLevel) {
        return java.util.Arrays.equals(uuid, WIDEVINE);
    }

    @Implementation
    protected void native_setup(Object weakThis, byte[] uuid, String appPackageName) {
        // Robolectric empties its codec list after every test; list the decoder once per test.
        java.util.List<MediaCodecInfo> listed = ReflectionHelpers.getStaticField(ShadowMediaCodecList.class, "mediaCodecInfos");
        for (MediaCodecInfo info : listed) {
            if (info.getName().equals(SECURE_DECODER)) {
                return;
            }
        }
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_VP9);
        format.setInteger("feature-" + MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback, 1);
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(SECURE_DECODER).setIsEncoder(false)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                        .setIsEncoder(false)
                        .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{vp9Profile0()})
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                        .setRequiredFeatures(new String[]{MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback})
                        .build())
                .build());
        // The framework keeps the codec list once read: read it afresh.
        ReflectionHelpers.setStaticField(MediaCodecList.class, "sAllCodecInfos", null);
        ReflectionHelpers.setStaticField(MediaCodecList.class, "sRegularCodecInfos", null);
    }

    private static MediaCodecInfo.CodecProfileLevel vp9Profile0() {
        MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
        level.profile = MediaCodecInfo.CodecProfileLevel.VP9Profile0;
        level.level = MediaCodecInfo.CodecProfileLevel.VP9Level62;
        return level;
    }

    @Implementation
    protected byte[] openSessionNative(int level) {
        return ("session-" + SESSIONS.incrementAndGet()).getBytes(StandardCharsets.UTF_8);
    }

    /** The device holds no offline keys (the licence server never grants one): any stored key set is unknown. */
    @Implementation
    protected void restoreKeys(byte[] sessionId, byte[] keySetId) {
        throw new MediaDrm.MediaDrmStateException(-2002, "unknown key set");
    }

    @Implementation
    protected MediaDrm.KeyRequest getKeyRequestNative(byte[] scope, byte[] init, String mimeType, int keyType,
                                                      HashMap<String, String> optionalParameters) {
        MediaDrm.KeyRequest request = ReflectionHelpers.callConstructor(MediaDrm.KeyRequest.class);
        // The challenge a device sends: here the session and the stream's init data, as they are.
        byte[] challenge = new byte[scope.length + (init == null ? 0 : init.length)];
        System.arraycopy(scope, 0, challenge, 0, scope.length);
        if (init != null) {
            System.arraycopy(init, 0, challenge, scope.length, init.length);
        }
        ReflectionHelpers.setField(request, "mData", challenge);
        ReflectionHelpers.setField(request, "mDefaultUrl", "");
        ReflectionHelpers.setField(request, "mRequestType", MediaDrm.KeyRequest.REQUEST_TYPE_INITIAL);
        return request;
    }

    @Implementation
    protected String getPropertyString(String name) {
        switch (name) {
            case "securityLevel":
                return "L1";
            case "vendor":
                return "stand-in";
            default:
                return "1.0";
        }
    }

    @Implementation
    protected byte[] getPropertyByteArray(String name) {
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
