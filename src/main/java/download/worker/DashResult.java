package download.worker;

import java.util.ArrayList;

import media.DownloadSource;
import player.data.Chapter;
import player.data.PlayerConfig;
import track.Track;

/**
 * What can be downloaded for one video: its media info, the audio and video tracks of the DASH
 * manifest with their representation ids, the config JSON, manifest, poster and licence URLs,
 * the licence token params, captions and chapters.
 */
public final class DashResult {
    public final String id;
    public final DownloadSource details;
    public final Track[] tracks;
    public final String[] ids;
    public final String metadata;
    public final String manifestUrl;
    public final String posterUrl;
    public final String licenseUrl;
    public final String licenseTokenParams;
    public final ArrayList<PlayerConfig.Caption> captions;
    public final ArrayList<Chapter> chapters;

    public DashResult(String id, DownloadSource details, Track[] tracks, String[] ids, String metadata,
                      String manifestUrl, String posterUrl, String licenseUrl, String licenseTokenParams,
                      ArrayList<PlayerConfig.Caption> captions, ArrayList<Chapter> chapters) {
        this.id = id;
        this.details = details;
        this.tracks = tracks;
        this.ids = ids;
        this.metadata = metadata;
        this.manifestUrl = manifestUrl;
        this.posterUrl = posterUrl;
        this.licenseUrl = licenseUrl;
        this.licenseTokenParams = licenseTokenParams;
        this.captions = captions;
        this.chapters = chapters;
    }
}
