package com.ralronia.aegis;

/**
 * Where the SDK's servers are. Each host is read from a system property, so a run can point the
 * SDK at any server; the defaults are loopback.
 */
public final class SdkSettings {
    /** Meta/config API: GET {base}{videoId}[/player/{token}]. */
    public static final String META_URL_PROPERTY = "aegis.meta.url";
    /** HLS meta API: GET {base}{stream url}. */
    public static final String HLS_META_URL_PROPERTY = "aegis.hlsmeta.url";
    /** Scrubbing-preview (trickplay) file. */
    public static final String TRICKPLAY_URL_PROPERTY = "aegis.trickplay.url";

    public static String metaUrl() {
        return System.getProperty(META_URL_PROPERTY, "http://127.0.0.1:8082/api/meta/");
    }

    public static String hlsMetaUrl() {
        return System.getProperty(HLS_META_URL_PROPERTY, "http://127.0.0.1:8082/a/?p=hls&o=");
    }

    public static String trickplayUrl() {
        return System.getProperty(TRICKPLAY_URL_PROPERTY,
                "http://127.0.0.1:8082/trickplay/tos-full-trickplay-0-1fps-160x90-2kbps-gi.mp4");
    }
}
