/*
 * Static helpers for a media player. They pack ExoPlayer track indices into keys, query the
 * Widevine MediaDrm for its security level and properties, choose a default caption, turn network
 * codes into labels, and build a user agent string. They also decode OTP tokens, encode license
 * requests as Base64 JSON, and parse watermark JSON into TextOverlay objects. getDrmProperties
 * uses md5 and then toHex to turn the device id into text, and toHex reads the shared HEX_DIGITS
 * table. checkExoPlayerVersion throws at run time when the bundled library version differs from
 * the expected one.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaDrm;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import com.google.android.exoplayer2.ExoPlayerLibraryInfo;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import player.data.PlayerConfig;

import network.ConnectivityHelper;


import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import overlay.TextOverlay;
import track.Track;
import playback.PlaybackInfo;

public class MediaUtils {
    /**
     * Lookup table indexed by a 4-bit value from 0 to 15; toHex reads it once for each nibble.
     */
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public static class Constants {
        public static final int INITIAL_VALUE = 0;

        static {
            new AtomicInteger(1);
        }
    }

    /**
     * Packs three indices into one int: renderer in bits 13-15, group in bits 5-12, track in bits
     * 0-4. For example, renderer 1, group 2, track 3 gives 8192 + 64 + 3 = 8259. Track types 1, 2
     * and 3 pass through, and any other type becomes -1.
     */
    public static Track createTrackKey(int rendererIndex, int groupIndex, int trackIndex, int trackType, Format format) {
        // The limits match the bit widths (3 bits hold 0..7, 8 bits hold 0..255, 5 bits hold
        // 0..31); a larger value would spill into the neighbouring field and make keys collide.
        if (!(rendererIndex <= 7 && groupIndex <= 255 && trackIndex <= 31)) {
            throw new IllegalArgumentException(
                    "indices too large: [" + rendererIndex + ", " + groupIndex + ", " + trackIndex + "]");
        }
        return new Track((rendererIndex << 13) | (groupIndex << 5) | trackIndex, trackType == 2 ? 2 : trackType == 3 ? 3 : trackType == 1 ? 1 : -1, format.height, format.width, format.bitrate, format.language, format.label);
    }

    /**
     * Null-safe equality: two nulls are equal, null against a non-null is false, and otherwise a's
     * equals decides.
     */
    public static boolean isObjectEqual(Object a, Object b) {
        if (a == null) {
            return b == null;
        } else {
            return a.equals(b);
        }
    }

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Returns true only when the Widevine securityLevel property reads L1 or L3, ignoring case;
     * any exception, including a failure to construct the MediaDrm, yields false.
     */
    public static boolean isSecureDrmLevel() {
        try {
            MediaDrm mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
            try {
                String securityLevel = mediaDrm.getPropertyString("securityLevel");
                return "L1".equalsIgnoreCase(securityLevel) || "L3".equalsIgnoreCase(securityLevel);
            } finally {
                // Releasing in finally frees the MediaDrm whether the property read returns or
                // throws.
                mediaDrm.release();
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Fills a JSON object keyed by property name; a property that throws while being read is
     * skipped, so the result holds only readable entries. A construction failure propagates to the
     * caller as UnsupportedSchemeException.
     */
    public static JSONObject getDrmProperties() throws UnsupportedSchemeException {
        MediaDrm mediaDrm = new MediaDrm(C.WIDEVINE_UUID);
        String[] propertyNames = {
                "description", "vendor", "version", "algorithms", "systemId",
                "securityLevel", "appId", "maxHdcpLevel",
                "hdcpLevel", "maxNumberOfSessions",
                "numberOfOpenSessions", "oemCryptoApiVersion"
        };
        JSONObject drmProperties = new JSONObject();
        try {
            // The bound 12 equals the length of propertyNames, so adding a name also requires
            // raising it.
            for (int i = 0; i < 12; i++) {
                try {
                    String propertyValue = mediaDrm.getPropertyString(propertyNames[i]);
                    drmProperties.put(propertyNames[i], propertyValue);
                } catch (JSONException | IllegalArgumentException | IllegalStateException e) {
                    Log.getStackTraceString(e);
                }
            }
            try {
                // The raw device id bytes are hashed with MD5 and hex-encoded, so the stored value
                // is a 32-character lowercase string rather than the bytes themselves.
                drmProperties.put("deviceUniqueId", toHex(md5(mediaDrm.getPropertyByteArray("deviceUniqueId"))));
            } catch (JSONException | IllegalArgumentException | IllegalStateException | NoSuchAlgorithmException e) {
                Log.getStackTraceString(e);
            }
        } finally {
            mediaDrm.release();
        }
        return drmProperties;
    }

    /**
     * The first caption flagged isDefault wins; failing that, the first caption whose lang equals
     * the device language; failing both, or for an empty list, the result is null.
     */
    public static PlayerConfig.Caption selectDefaultTrack(List<PlayerConfig.Caption> captions) {
        PlayerConfig.Caption track = null;

        for (final PlayerConfig.Caption caption : captions) {
            if (caption.isDefault) {
                track = caption;
                break;
            }
        }

        if (track == null) {
            // getLanguage yields only the language code, so a caption lang of "en-US" never
            // matches "en"; a caption with a null lang would throw here.
            final String selectedLanguage = Locale.getDefault().getLanguage();
            for (final PlayerConfig.Caption caption : captions) {
                if (caption.lang.equals(selectedLanguage)) {
                    track = caption;
                    break;
                }
            }
        }
        return track;
    }

    public static String getNetworkType(Context context) {
        int type = ConnectivityHelper.getInstance(context).getNetworkType();
        // Codes 9 and 10 both map to "5g", and 7 and 8 both map to "other"; any unlisted code,
        // such as 0, becomes "unknown".
        switch (type) {
            case 1:
                return "offline";
            case 2:
                return "wifi";
            case 3:
                return "2g";
            case 4:
                return "3g";
            case 5:
                return "4g";
            case 9:
            case 10:
                return "5g";
            case 6:
                return "cellular";
            case 7:
            case 8:
                return "other";
            default:
                return "unknown";
        }
    }

    public static String buildUserAgent(Context context, String appName) {
        // With a null context, both the package and the version remain "?".
        String packageName = "?";
        String versionName = packageName;
        if (context != null) {
            packageName = context.getPackageName();
            try {
                versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.getStackTraceString(e);
            }
        }

        String deviceName = Build.MANUFACTURER + "_" + Build.MODEL;
        // An empty appName drops both the name and its slash, so the string starts at the package
        // name.
        String prefix = appName.isEmpty() ? "" : appName + "/";
        StringBuilder builder = new StringBuilder().append(prefix).append(packageName).append("/").append(versionName).append(" (Linux; Android ");
        builder.append(Build.VERSION.RELEASE).append("; ").append(deviceName).append(") ");
        return builder.append("MediaShield_android_aegis/1.14.1").toString();
    }

    /**
     * The OTP is Base64-encoded UTF-8 JSON and the result is its videoId field. Malformed Base64
     * makes Base64.decode throw IllegalArgumentException, and a missing videoId throws
     * JSONException.
     */
    public static String extractVideoId(String otp) throws UnsupportedEncodingException, JSONException {
        if (otp == null || otp.isEmpty()) throw new IllegalArgumentException();
        byte[] decode = Base64.decode(otp, Base64.DEFAULT);
        JSONObject json = new JSONObject(new String(decode, "UTF-8"));
        return json.getString("videoId");
    }

    /**
     * Returns the first index characters, or the whole string when it is shorter; for example,
     * "abcdef" with 3 gives "abc". A null string or a non-positive index returns a marker string
     * instead of throwing.
     */
    public static String truncate(String data, int index) {
        if (data == null) {
            return "NULLSTRING";
        }
        if (index <= 0) {
            return "INVALIDINDEX";
        }
        return data.substring(0, Math.min(data.length(), index));
    }

    public static byte[] md5(byte[] b) throws NoSuchAlgorithmException {
        // An MD5 digest is always 16 bytes long.
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(b);
        return md.digest();
    }

    public static String buildLicenseRequest(String drmScheme, PlaybackInfo playbackInfo, String attestationString, byte[] licenseRequest) throws UnsupportedEncodingException, JSONException {
        JSONObject request = new JSONObject();
        // The signature takes precedence over the otp when both are set; with neither, the request
        // cannot be built.
        if (playbackInfo.signature != null) {
            request.put("signature", playbackInfo.signature);
        } else if (playbackInfo.otp != null) {
            request.put("otp", playbackInfo.otp);
        } else {
            throw new IllegalArgumentException();
        }
        request.put("playbackInfo", playbackInfo.playbackInfo);
        request.put("tech", drmScheme);
        // NO_WRAP keeps line breaks out of the encoded bytes, so the license request nests cleanly
        // inside the JSON.
        request.put("licenseRequest", Base64.encodeToString(licenseRequest, Base64.NO_WRAP));
        if (attestationString != null) {
            request.put("attestationStmt", attestationString);
        }
        // The whole JSON is encoded once more as Base64 over its UTF-8 bytes, so the caller sends
        // a single opaque string.
        return Base64.encodeToString(request.toString().getBytes("UTF-8"), Base64.NO_WRAP);
    }

    /**
     * Each byte becomes two lowercase hex characters, high nibble first; for example, 0x0A gives
     * "0a", -1 gives "ff", and an empty array gives "".
     */
    public static String toHex(byte[] array) {
        char[] hexChars = new char[array.length * 2];
        for (int i = 0; i < array.length; i++) {
            // The mask undoes sign extension; without it, -1 >>> 4 would produce a huge index past
            // the end of the table.
            int v = array[i] & 255;
            hexChars[i * 2] = HEX_DIGITS[v >>> 4];
            hexChars[i * 2 + 1] = HEX_DIGITS[v & 15];
        }
        return new String(hexChars);
    }

    public static void checkExoPlayerVersion() {
        String exoPlayerVersion = "none";
        try {
            // Get the VERSION field using reflection
            exoPlayerVersion = (String) ExoPlayerLibraryInfo.class.getField("VERSION").get(null);
        } catch (NoSuchFieldException e) {
            Log.e("VdoPlayer", e.getClass().getSimpleName() + ": " + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("VdoPlayer", e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        if (!"2.19.1".equals(exoPlayerVersion)) {
            throw new RuntimeException("Unexpected ExoPlayer version. Expected " + "2.19.1" + ", but found " + exoPlayerVersion);
        }
    }



    /**
     * Only entries whose type is "rtext" become overlays. An entry that lacks type or text, or has
     * a field of the wrong type, is skipped through the JSONException catch. Invalid top-level
     * JSON throws to the caller.
     */
    public static TextOverlay[] parseWatermarks(final String wmString) throws JSONException {
        final JSONArray wmArray = new JSONArray(wmString);
        final List<TextOverlay> result = new ArrayList<>();

        for (int i = 0; i < wmArray.length(); i++) {
            try {
                final JSONObject wmEntry = wmArray.getJSONObject(i);
                if (wmEntry.getString("type").equals("rtext")) {
                    final String text = wmEntry.getString("text");

                    final String color = wmEntry.has("color") ? wmEntry.getString("color") : "#FFFFFF";
                    int colorValue;
                    try {
                        // Replacing "0x" with "#" turns "0xFF0000" into "#FF0000", which
                        // parseColor accepts. The fallback -1 is 0xFFFFFFFF, opaque white, which
                        // matches the default "#FFFFFF".
                        colorValue = Color.parseColor(color.replace("0x", "#"));
                    } catch (final IllegalArgumentException e) {
                        Log.getStackTraceString(e);
                        colorValue = -1;
                    }

                    final double alphaValue = wmEntry.has("alpha") ? wmEntry.getDouble("alpha") : 1;
                    final int sizeValue = wmEntry.has("size") ? wmEntry.getInt("size") : 0;
                    // A missing interval defaults to 20000; size, skip, x and y default to 0 or an
                    // empty string, and alpha defaults to 1.
                    final int intervalValue = wmEntry.has("interval") ? wmEntry.getInt("interval") : 20000;
                    final int skipValue = wmEntry.has("skip") ? wmEntry.getInt("skip") : 0;

                    final String xValue = wmEntry.has("x") ? wmEntry.getString("x") : "";
                    final String yValue = wmEntry.has("y") ? wmEntry.getString("y") : "";

                    Locale locale = Locale.US;

                    String fmtString = "wm: %s, %d, %f, %d, %d, %d";
                    Object[] data = new Object[6];
                    data[0] = text;
                    data[1] = Integer.valueOf(colorValue);
                    data[2] = Double.valueOf(alphaValue);
                    data[3] = Integer.valueOf(sizeValue);
                    data[4] = Integer.valueOf(intervalValue);
                    data[5] = Integer.valueOf(skipValue);
                    String.format(locale, fmtString, data);

                    final TextOverlay wm = new TextOverlay(text, colorValue, alphaValue, sizeValue, intervalValue, skipValue, xValue, yValue);
                    result.add(wm);

                }
            } catch (final JSONException e) {
                Log.getStackTraceString(e);
            }
        }

        // Both branches return an array, never null, so callers can iterate without a null check.
        return result.size() > 0 ? result.toArray(new TextOverlay[0]) : new TextOverlay[0];
    }

}
