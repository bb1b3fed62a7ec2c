/*
 * Maps numeric player error codes to short readable messages, grouped by range: client, DRM,
 * permission, metadata, playback info, init params, network, meta, manifest and key loading,
 * offline source, player, renderer, parser and secure playback. A static initializer fills one
 * shared SparseArray once, when the class is loaded. getErrorMessage then reads from that array.
 * It first folds the whole 2000 range into a single permission message and falls back to a generic
 * text for any code without an entry, so callers always get a non-null string.
 */
package player.data;

import android.util.SparseArray;

public final class ErrorMessages {
    /**
     * Keyed by int code, so keys are not boxed and lookups are binary searches over sorted keys.
     * Several codes share the same text, for example 1220 and 1222, or every code from 3100 to
     * 3108, so a message alone does not identify the code that produced it.
     */
    public static final SparseArray<String> messages = new SparseArray<>();
    static {
        // Code 0 is stored like any other entry, so getErrorMessage(0) returns "success" rather
        // than the generic fallback.
        messages.put(0, "success");

        // client
        messages.put(1201, "internal system error");
        messages.put(1202, "adb debugging enabled");
        messages.put(1203, "exoplayer not found or version mismatch");
        messages.put(1220, "no supported media delivery format available");
        messages.put(1221, "sdk version incompatible, upgrade required");
        messages.put(1222, "no supported media delivery format available");

        // DRM
        messages.put(1250, "unknown drm error");
        // The DRM block runs from 1250 to 1271; any code in that span that is not listed here,
        // such as 1254, still gets only the generic fallback text.
        messages.put(1251, "secure playback not supported");
        messages.put(1252, "security level insufficient");
        messages.put(1253, "device not provisioned");
        messages.put(1260, "provision request denied");
        messages.put(1265, "error generating key request, device not provisioned");
        messages.put(1270, "safetynet verification failed");
        messages.put(1271, "safetynet verification failed, play services not available");

        // permission
        messages.put(2005, "key request failed, illegal request");

        // meta
        messages.put(3100, "meta data in bad format");
        messages.put(3101, "meta data in bad format");
        messages.put(3102, "meta data in bad format");
        messages.put(3103, "meta data in bad format");
        messages.put(3104, "meta data in bad format");
        messages.put(3105, "meta data in bad format");
        messages.put(3106, "meta data in bad format");
        messages.put(3107, "meta data in bad format");
        messages.put(3108, "meta data in bad format");

        // playback info
        messages.put(4010, "otp or signature null");
        messages.put(4011, "invalid otp or signature");
        messages.put(4015, "playback info null");
        messages.put(4016, "playback info in bad format");
        messages.put(4017, "playback info invalid");

        // init params
        messages.put(4100, "init params null");
        messages.put(4101, "init params invalid");
        messages.put(4102, "offline media not found");

        // Network Error Codes
        messages.put(5110, "network error");
        messages.put(5111, "network unreachable");
        messages.put(5112, "network error, invalid request");
        messages.put(5113, "network error, server error");
        messages.put(5114, "http datasource network error");

        // meta loading
        messages.put(5120, "error getting meta data");
        messages.put(5121, "error getting meta, network unreachable");
        messages.put(5122, "error getting meta, invalid request");
        messages.put(5123, "error getting meta, server error");
        messages.put(5124, "error getting meta, network io error");
        messages.put(5125, "error getting meta data");
        messages.put(5126, "error getting meta data");
        messages.put(5127, "error getting meta, invalid request");
        messages.put(5128, "error getting meta, server error");
        messages.put(5129, "error getting meta, network io error");

        // manifest loading
        messages.put(5130, "error getting manifest");
        messages.put(5131, "error getting manifest, network unreachable");
        messages.put(5132, "error getting manifest, invalid request");
        messages.put(5133, "error getting manifest, server error");
        messages.put(5134, "error getting manifest, network io error");

        // key request
        messages.put(5150, "key request failed");
        messages.put(5151, "key request failed, network io error");
        messages.put(5152, "key request failed, server error");
        messages.put(5153, "key request failed");

        // offline source
        messages.put(5160, "offline source error");
        messages.put(5161, "offline source error, file not found");

        // player
        messages.put(6101, "internal error");
        messages.put(6110, "player host not ready");

        // renderer
        messages.put(6120, "renderer error");
        messages.put(6121, "error setting output surface");
        messages.put(6122, "decoder initialization failed");

        // parser
        messages.put(6130, "parser error");

        // secure playback
        messages.put(6151, "error initiating secure playback");
        messages.put(6152, "error initiating secure playback, illegal state error");
        messages.put(6155, "illegal drm state");
        messages.put(6156, "illegal media drm state");
        messages.put(6157, "drm state reset error");
        messages.put(6160, "error opening secure playback session");
        messages.put(6161, "error opening secure playback session, resource busy");
        messages.put(6162, "error opening secure playback session, illegal state");
        messages.put(6163, "media decryption error");
        messages.put(6164, "secure playback denied by server");
        messages.put(6165, "error creating key request for secure playback");
        messages.put(6166, "error creating key request for secure playback, illegal state");
        messages.put(6170, "key response rejected for secure playback");
        messages.put(6171, "key response rejected for secure playback, denied by server");
        messages.put(6172, "key response rejected for secure playback, illegal state");
        messages.put(6175, "error creating provision request");
        messages.put(6176, "error creating provision request, illegal state");
        messages.put(6177, "provision request failed");
        messages.put(6178, "provision request failed, invalid request");
        messages.put(6179, "provision request failed, server error");
        messages.put(6180, "provision response rejected");
        messages.put(6181, "provision response rejected, illegal state error");
        messages.put(6185, "error restoring keys");
        messages.put(6186, "error restoring keys, illegal state");
        messages.put(6187, "keys expired");
        messages.put(6190, "media crypto error, no key found");
        messages.put(6191, "media crypto error, key expired");
        messages.put(6192, "media crypto error, resource busy");
        messages.put(6193, "media crypto error, insufficient protection");
        messages.put(6194, "media crypto error, session not opened");
        messages.put(6195, "media crypto error, unsupported operation");
        messages.put(6196, "media crypto error, reason unknown");
        messages.put(6197, "provision request failed");
        messages.put(6198, "provision request failed, network error");
    }

    /**
     * Resolves a code to a message in two steps, a range test and then a table lookup, and never
     * returns null.
     */
    public static String getErrorMessage(int code) {
        // The range test runs before the lookup, so every code from 2000 to 2999 gives "permission
        // denied", 2005 included, and 2005's own table text is never reached through this method.
        if (code >= 2000 && code < 3000) {
            return "permission denied";
        }
        // SparseArray.get with a default returns "error" for any code without an entry, for
        // example 1204, 9999 or a negative code.
        return messages.get(code, "error");
    }

}
