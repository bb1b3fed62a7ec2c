/*
 * Part of the video host stand-in (see VideoHostStub): writes the small streams it serves. The HLS
 * stream is clear VP9 video at two qualities in fragmented-MP4 segments with an audio rendition of
 * packed ADTS AAC (silent frames); the DASH stream is one Widevine-protected
 * VP9 video representation whose fragmented-MP4 init segment carries the sample description (the
 * download rendition adds an audio track and a second video quality, protected or clear); the captions
 * are WebVTT with one cue every two seconds.
 */
package stubs.videohost;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

final class Media {

    static final int SAMPLE_RATE = 44100;
    /** A silent stereo AAC-LC raw frame. */
    private static final byte[] SILENT_FRAME = {0x21, 0x00, 0x49, (byte) 0x90, 0x02, 0x19, 0x00, 0x23, (byte) 0x80};
    /** The Widevine system id. */
    static final String WIDEVINE = "edef8ba9-79d6-4ace-a3c8-27dcd51d21ed";

    private Media() {
    }

    /** ADTS AAC-LC frames (44.1 kHz, stereo) lasting this many seconds. */
    static byte[] adts(int seconds) {
        int frames = (seconds * SAMPLE_RATE + 1023) / 1024;
        int length = 7 + SILENT_FRAME.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            out.write(0xFF);
            out.write(0xF1);
            out.write(0x50); // profile LC, 44.1 kHz, channel configuration high bit 0
            out.write(0x80 | ((length >> 11) & 3)); // 2 channels
            out.write((length >> 3) & 0xFF);
            out.write(((length & 7) << 5) | 0x1F);
            out.write(0xFC);
            out.write(SILENT_FRAME, 0, SILENT_FRAME.length);
        }
        return out.toByteArray();
    }

    static String mpd(int seconds) {
        String pssh = java.util.Base64.getEncoder().encodeToString(psshBox());
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\""
                + " mediaPresentationDuration=\"PT" + seconds + "S\" minBufferTime=\"PT2S\""
                + " profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">\n"
                + " <Period id=\"0\" start=\"PT0S\">\n"
                + "  <AdaptationSet id=\"1\" contentType=\"video\" mimeType=\"video/mp4\">\n"
                + "   <ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\"/>\n"
                + "   <ContentProtection schemeIdUri=\"urn:uuid:" + WIDEVINE + "\"><cenc:pssh>" + pssh
                + "</cenc:pssh></ContentProtection>\n"
                + "   <SegmentTemplate timescale=\"1000\" duration=\"" + VideoHostStub.SEGMENT_SECONDS * 1000
                + "\" initialization=\"init.mp4\" media=\"seg$Number$.m4s\" startNumber=\"0\"/>\n"
                + "   <Representation id=\"video\" codecs=\"vp09.00.10.08\" bandwidth=\"64000\"/>\n"
                + "  </AdaptationSet>\n"
                + " </Period>\n"
                + "</MPD>\n";
    }

    /**
     * The download rendition: an audio track (representation 0) and the video at a high (1) and a
     * low (2) bitrate; representation ids are the SDK's track indices. Widevine-protected or clear.
     */
    static String downloadMpd(int seconds, boolean protectedContent) {
        String protection = !protectedContent ? "" : "   <ContentProtection schemeIdUri=\"urn:mpeg:dash:mp4protection:2011\" value=\"cenc\"/>\n"
                + "   <ContentProtection schemeIdUri=\"urn:uuid:" + WIDEVINE + "\"><cenc:pssh>"
                + java.util.Base64.getEncoder().encodeToString(psshBox()) + "</cenc:pssh></ContentProtection>\n";
        String template = "\" duration=\"" + VideoHostStub.SEGMENT_SECONDS * 1000 + "\" startNumber=\"0\"/>\n";
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" xmlns:cenc=\"urn:mpeg:cenc:2013\" type=\"static\""
                + " mediaPresentationDuration=\"PT" + seconds + "S\" minBufferTime=\"PT2S\""
                + " profiles=\"urn:mpeg:dash:profile:isoff-on-demand:2011\">\n"
                + " <Period id=\"0\" start=\"PT0S\">\n"
                + "  <AdaptationSet id=\"1\" contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"en\">\n"
                + "   <SegmentTemplate timescale=\"1000\" initialization=\"audio.mp4\" media=\"aseg$Number$.m4s" + template
                + "   <Representation id=\"0\" codecs=\"mp4a.40.2\" bandwidth=\"32000\" audioSamplingRate=\"44100\"/>\n"
                + "  </AdaptationSet>\n"
                + "  <AdaptationSet id=\"2\" contentType=\"video\" mimeType=\"video/mp4\">\n" + protection
                + "   <SegmentTemplate timescale=\"1000\" initialization=\"init.mp4\" media=\"seg$Number$.m4s" + template
                + "   <Representation id=\"1\" codecs=\"vp09.00.10.08\" bandwidth=\"128000\" width=\"640\" height=\"360\"/>\n"
                + "   <Representation id=\"2\" codecs=\"vp09.00.10.08\" bandwidth=\"64000\" width=\"320\" height=\"180\"/>\n"
                + "  </AdaptationSet>\n"
                + " </Period>\n"
                + "</MPD>\n";
    }

    /** A 1x1 PNG, the posters' picture. */
    static final byte[] POSTER = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** ftyp + moov with one Widevine-protected VP9 video track (320x180), ready for fragments (mvex). */
    static byte[] initSegment() {
        return initSegment(320, 180, true);
    }

    /** ftyp + moov with one VP9 video track of this size, protected or clear, ready for fragments (mvex). */
    static byte[] initSegment(int width, int height, boolean protectedContent) {
        byte[] ftyp = box("ftyp", ascii("iso6"), u32(0), ascii("iso6"), ascii("dash"));
        byte[] mvhd = box("mvhd", u32(0), u32(0), u32(0), u32(1000), u32(0), u32(0x00010000), u16(0x0100),
                new byte[10], matrix(), new byte[24], u32(2));
        byte[] tkhd = box("tkhd", u32(7), u32(0), u32(0), u32(1), u32(0), u32(0), new byte[8], u16(0), u16(0),
                u16(0), u16(0), matrix(), u32(width << 16), u32(height << 16));
        byte[] mdhd = box("mdhd", u32(0), u32(0), u32(0), u32(90000), u32(0), u16(0x55C4), u16(0));
        byte[] hdlr = box("hdlr", u32(0), u32(0), ascii("vide"), new byte[12], ascii("VideoHandler\0"));
        byte[] vpcC = box("vpcC", u32(0x01000000), new byte[]{0, 10, (byte) 0x82, 1, 1, 1, 0, 0});
        byte[] vp09 = box("vp09", new byte[6], u16(1), u16(0), u16(0), new byte[12], u16(width), u16(height),
                u32(0x00480000), u32(0x00480000), u32(0), u16(1), new byte[32], u16(0x0018), u16(0xFFFF), vpcC);
        byte[] stbl = box("stbl", box("stsd", u32(0), u32(1), vp09), box("stts", u32(0), u32(0)),
                box("stsc", u32(0), u32(0)), box("stsz", u32(0), u32(0), u32(0)), box("stco", u32(0), u32(0)));
        byte[] minf = box("minf", box("vmhd", u32(1), new byte[8]),
                box("dinf", box("dref", u32(0), u32(1), box("url ", u32(1)))), stbl);
        byte[] trak = box("trak", tkhd, box("mdia", mdhd, hdlr, minf));
        byte[] mvex = box("mvex", box("trex", u32(0), u32(1), u32(1), u32(0), u32(0), u32(0)));
        return concat(ftyp, protectedContent ? box("moov", mvhd, trak, mvex, psshBox()) : box("moov", mvhd, trak, mvex));
    }

    /** Media segment index of the VP9 track: one key frame lasting the segment (its bytes are not a real picture). */
    static byte[] mediaSegment(int index) {
        byte[] sample = new byte[64];
        int duration = VideoHostStub.SEGMENT_SECONDS * 90000;
        byte[] mfhd = box("mfhd", u32(0), u32(index + 1));
        byte[] tfhd = box("tfhd", u32(0x020000), u32(1));
        byte[] tfdt = box("tfdt", u32(0x01000000), u32(0), u32(index * duration));
        // trun: data offset, sample duration and size present; the offset is patched below.
        byte[] trun = box("trun", u32(0x000301), u32(1), u32(0), u32(duration), u32(sample.length));
        byte[] moof = box("moof", mfhd, box("traf", tfhd, tfdt, trun));
        ByteBuffer.wrap(moof).putInt(moof.length - 12, moof.length + 8);
        return concat(moof, box("mdat", sample));
    }

    static String webVtt(VideoHostStub.Video video, boolean spanish) {
        StringBuilder vtt = new StringBuilder("WEBVTT\n\n");
        for (int start = 0, n = 1; start < video.duration; start += 2, n++) {
            vtt.append(String.format("00:00:%02d.000 --> 00:00:%02d.000\n", start, Math.min(start + 2, video.duration)))
                    .append(spanish ? "Parte " : "Part ").append(n).append(": ").append(video.title).append("\n\n");
        }
        return vtt.toString();
    }

    private static byte[] psshBox() {
        ByteBuffer id = ByteBuffer.allocate(16);
        java.util.UUID uuid = java.util.UUID.fromString(WIDEVINE);
        id.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
        byte[] data = {0x12, 0x10, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16};
        return box("pssh", u32(0), id.array(), u32(data.length), data);
    }

    private static byte[] matrix() {
        ByteBuffer m = ByteBuffer.allocate(36);
        m.putInt(0x00010000).putInt(0).putInt(0).putInt(0).putInt(0x00010000).putInt(0).putInt(0).putInt(0)
                .putInt(0x40000000);
        return m.array();
    }

    private static byte[] box(String type, byte[]... parts) {
        byte[] body = concat(parts);
        return concat(u32(body.length + 8), ascii(type), body);
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static byte[] u32(int v) {
        return ByteBuffer.allocate(4).putInt(v).array();
    }

    private static byte[] u16(int v) {
        return ByteBuffer.allocate(2).putShort((short) v).array();
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.ISO_8859_1);
    }
}
