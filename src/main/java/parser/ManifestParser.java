/*
 * Turns the stored identifiers string into a DownloadState of task ids. A missing manifest or
 * poster id becomes -1, and a missing id list becomes an empty array.
 */
package parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.MediaUtils;
import download.worker.DownloadState;

/**
 * Reads the dlIdentifiers JSON of a download, {"dmsIds":{"manf":n,"pos":[..],"aud":[..],"vid":[..]}},
 * into a DownloadState. Empty identifiers, or no "dmsIds" yet, give a state with nothing enqueued.
 */
public final class ManifestParser {
    public final String identifiers;

    public ManifestParser(String identifiers) {
        this.identifiers = identifiers;
    }

    public DownloadState parse() throws JSONException {
        // A string that is not valid JSON throws JSONException. Only a missing or non-object
        // "dmsIds" gives the empty state.
        JSONObject dmsIds = MediaUtils.isNullOrEmpty(identifiers) ? null
                : new JSONObject(identifiers).optJSONObject("dmsIds");
        if (dmsIds == null) {
            return new DownloadState(-1L, -1L, new long[0], new long[0]);
        }
        long[] posters = toLongs(dmsIds.optJSONArray("pos"));
        // Only the first poster id is kept: {"pos":[7,8]} gives 7, and an empty or missing list
        // gives -1.
        return new DownloadState(dmsIds.optLong("manf", -1L), posters.length > 0 ? posters[0] : -1L,
                toLongs(dmsIds.optJSONArray("aud")), toLongs(dmsIds.optJSONArray("vid")));
    }

    public static long[] toLongs(JSONArray array) throws JSONException {
        long[] values = new long[array != null ? array.length() : 0];
        for (int i = 0; i < values.length; i++) {
            values[i] = array.getLong(i);
        }
        return values;
    }
}
