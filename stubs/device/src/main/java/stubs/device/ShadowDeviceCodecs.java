/*
 * Stand-in for the device's codec list (android.media.MediaCodecList), which Robolectric leaves
 * empty: like a device, it always lists a plain (clear) VP9 video decoder, which clear streams use;
 * the secure one is added by ShadowWidevineDrm. Robolectric's MediaCodec passes samples through.
 * Named in src/test/resources/robolectric.properties.
 */
package stubs.device;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;

@Implements(MediaCodecList.class)
public class ShadowDeviceCodecs extends ShadowMediaCodecList {

    public static final String CLEAR_DECODER = "stub.vp9.clear.decoder";

    @Implementation
    protected static int native_getCodecCount() {
        // Robolectric empties its codec list after every test; list the decoder again when it is read.
        java.util.List<MediaCodecInfo> listed = ReflectionHelpers.getStaticField(ShadowMediaCodecList.class, "mediaCodecInfos");
        synchronized (listed) {
            if (listed.stream().noneMatch(info -> info.getName().equals(CLEAR_DECODER))) {
                MediaFormat format = new MediaFormat();
                format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_VP9);
                MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
                level.profile = MediaCodecInfo.CodecProfileLevel.VP9Profile0;
                level.level = MediaCodecInfo.CodecProfileLevel.VP9Level62;
                listed.add(MediaCodecInfoBuilder.newBuilder().setName(CLEAR_DECODER).setIsEncoder(false)
                        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(format)
                                .setIsEncoder(false)
                                .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[]{level})
                                .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible})
                                .build())
                        .build());
            }
            return listed.size();
        }
    }
}
