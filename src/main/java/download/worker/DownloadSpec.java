/*
 * DownloadSpec holds a download specification as an ordered list of string key/value pairs. parse
 * builds it from JSON text: it keeps eight required "dss.*" fields and rewrites the "dss.pos"
 * object so that its keys become "h_<index>". fromResponse reads that JSON from the "dlspec" field
 * of an ExoPlayer Download's request data and returns null when any JSON step fails. getValue
 * looks entries up by key. writeToParcel and the private Parcel constructor carry the list across
 * processes and must use the same order: the count first, then key and value for each entry.
 */
package download.worker;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.exoplayer2.offline.Download;
import com.google.common.base.Charsets;
import app.util.MediaUtils;

public final class DownloadSpec implements Parcelable {

    /**
     * Android rebuilds instances through CREATOR, which hands the Parcel to the private
     * constructor so that reading mirrors writeToParcel.
     */
    public static final Creator<DownloadSpec> CREATOR = new Creator<DownloadSpec>() {
        @Override
        public DownloadSpec createFromParcel(final Parcel in) {
            return new DownloadSpec(in);
        }

        @Override
        public DownloadSpec[] newArray(final int size) {
            return new DownloadSpec[size];
        }
    };

    public final List<SpecEntry> entries;

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to that list show
     * through entries.
     */
    public DownloadSpec(final List<SpecEntry> entries) {
        this.entries = entries;
    }

    /**
     * Reads the count written by writeToParcel, then that many key/value string pairs, in the same
     * order they were written.
     */
    private DownloadSpec(final Parcel in) {
        final int size = in.readInt();
        entries = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            final String key = in.readString();
            final String value = in.readString();
            entries.add(new SpecEntry(key, value));
        }
    }

    /**
     * Each of the eight fields must be present, or getString throws JSONException. Any other
     * top-level keys are dropped, and entries always come out in this fixed order with "dss.pos"
     * last.
     */
    public static DownloadSpec parse(final String spec) throws JSONException {
        final JSONObject outerSpecObject = new JSONObject(spec);

        final String mediaId = outerSpecObject.getString("dss.mid");
        final String location = outerSpecObject.getString("dss.loc");
        final String type = outerSpecObject.getString("dss.type");
        final String meta = outerSpecObject.getString("dss.meta");
        final String manufacturerIds = outerSpecObject.getString("dss.manf");
        final String licenseUri = outerSpecObject.getString("dss.lic");
        final String licenseTokenParams = outerSpecObject.getString(
                "dss.lictokenparams");
        final String downloadOptions = outerSpecObject.getString("dss.dlopts");

        final List<SpecEntry> data = new ArrayList<>();
        final JSONObject newPositionSpec = new JSONObject();

        data.add(new SpecEntry("dss.mid", mediaId));
        data.add(new SpecEntry("dss.loc", location));
        data.add(new SpecEntry("dss.type", type));
        data.add(new SpecEntry("dss.meta", meta));
        data.add(new SpecEntry("dss.manf", manufacturerIds));
        data.add(new SpecEntry("dss.lic", licenseUri));
        data.add(new SpecEntry("dss.lictokenparams", licenseTokenParams));
        data.add(new SpecEntry("dss.dlopts", downloadOptions));

        // Get the complete list of position values.
        final JSONObject posoffsets = new JSONObject(outerSpecObject.getString("dss.pos"));
        final Iterator<String> iterator = posoffsets.keys();
        
        while (iterator.hasNext()) {
            final String key = iterator.next();
            // key format is <prefix>_<index>; extract the index
            final String idxString = key.split("_")[1];
            final int idx = Integer.parseInt(idxString);
            final String value = posoffsets.getString(key);

            // Skip negative indices and empty values
            if (idx < 0 || MediaUtils.isNullOrEmpty(value)) {
                continue;
            }

            // Keys that parse to the same index, such as "a_1" and "b_01", collapse into one "h_1"
            // entry, and the one iterated last wins.
            newPositionSpec.put("h_" + String.valueOf(idx), value);
        }

        final String posOffsets = newPositionSpec.toString();
        data.add(new SpecEntry("dss.pos", posOffsets));

        return new DownloadSpec(data);
    }

    /**
     * The request data bytes are decoded as UTF-8 JSON whose "dlspec" string is handed to parse.
     * Any JSONException along the way yields null, so callers must handle a null result.
     */
    public static DownloadSpec fromResponse(final Download response) {
        JSONObject data;
        try {
            data = new JSONObject(new String(response.request.data, Charsets.UTF_8));
        } catch (final JSONException e) {
            Log.getStackTraceString(e);
            final char[] logChars = MediaUtils.HEX_DIGITS;
            data = null;
        }

        String signed = null;
        if (data != null) {
            try {
                signed = data.getString("dlspec");
            } catch (final JSONException e) {
                Log.getStackTraceString(e);
                final char[] logChars = MediaUtils.HEX_DIGITS;
            }
        }
        if (signed == null) {
            return null;
        }

        final DownloadSpec downloadSpec;
        try {
            downloadSpec = DownloadSpec.parse(signed);
        } catch (final JSONException e) {
            Log.getStackTraceString(e);
            final char[] logChars = MediaUtils.HEX_DIGITS;
            return null;
        }

        return downloadSpec;
    }

    /**
     * Linear scan where the first matching key wins. The result is null both when the key is
     * absent and when the stored value is null.
     */
    public String getValue(final String key) {
        for (final SpecEntry entry : entries) {
            if (entry.key.equals(key)) {
                return entry.value;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The count is written first so the Parcel constructor knows how many pairs follow.
        dest.writeInt(entries.size());

        for (final SpecEntry entry : entries) {
            dest.writeString(entry.key);
            dest.writeString(entry.value);
        }
    }

    /**
     * Immutable key/value pair. The order of SpecEntries in the list is kept, and getValue relies
     * on it because the first match wins.
     */
    public static final class SpecEntry {

        public final String key;
        public final String value;

        public SpecEntry(final String key, final String value) {
            this.key = key;
            this.value = value;
        }
    }
}
