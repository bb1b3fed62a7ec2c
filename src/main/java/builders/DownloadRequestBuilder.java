package builders;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import download.worker.DownloadRequest;
import download.worker.DownloadSpec;
import media.DownloadSource;
import player.data.PlayerConfig;

/**
 * Turns a download spec (the "dss.*" entries) into the download request of one video: the
 * manifest and licence URLs (urls[0], urls[1]), the licence token params (headers[0]), the target
 * folder, and the poster (secondaryId = its URL, subDirectory = its name).
 */
public final class DownloadRequestBuilder {
    public final DownloadSpec spec;
    public final String mediaId;

    public DownloadRequestBuilder(DownloadSpec spec, String mediaId) {
        this.spec = spec;
        this.mediaId = mediaId;
    }

    public DownloadRequest build() throws JSONException {
        PlayerConfig meta = new PlayerConfig(spec.getValue("dss.meta"));
        String description = meta.json.has("description") ? meta.getDescription() : null;
        DownloadSource source = new DownloadSource(3, mediaId, meta.getTitle(), description, meta.getDuration());
        ArrayList<String> urls = new ArrayList<>();
        urls.add(spec.getValue("dss.manf"));
        urls.add(spec.getValue("dss.lic"));
        ArrayList<String> headers = new ArrayList<>();
        headers.add(spec.getValue("dss.lictokenparams"));
        String posterName = null;
        String posterUrl = null;
        String pos = spec.getValue("dss.pos");
        if (pos != null) {
            JSONObject posters = new JSONObject(pos);
            Iterator<String> keys = posters.keys();
            if (keys.hasNext()) {
                posterName = keys.next();
                posterUrl = posters.getString(posterName);
            }
        }
        return new DownloadRequest(mediaId, source.title, mediaId, "application/dash+xml", description, null,
                urls, headers, posterUrl, spec.getValue("dss.loc"), posterName, "manifest.mpd.tmp",
                "manifest.mpd", source, null);
    }
}
