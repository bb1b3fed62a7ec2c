/*
 * Resolves a DASH download from a player config. loadSource reads the config JSON in manifest and
 * accepts only the "dash" tech, and only when a Widevine license URL is defined and MediaUtils
 * reports a secure DRM level. It then fills the license URL's token from otp or signature plus
 * playbackInfo, and loads the DASH manifest over HTTP. From the first period it builds a track
 * selection. Every outcome is posted to resultHandler as a TaskDispatcher: an ErrorResult with
 * code 1222, 3107 or 3108, or a DashResult.
 */
package download.worker;

import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Base64;
import android.util.Log;

import app.tasks.TaskDispatcher;
import app.util.MediaUtils;
import errors.ErrorResult;
import tracks.RepresentationUtils;
import com.google.android.exoplayer2.source.dash.DashUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import player.data.Chapter;
import player.data.ErrorMessages;
import player.data.PlayerConfig;
import media.DownloadSource;
import track.Track;
import vdo.download.DownloadOptionsProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DashLoader {
    /**
     * Must be set before loadSource runs, since every early return and the final result post
     * through it.
     */
    public Handler resultHandler;
    /**
     * signature wins over otp when both are set; if neither is set, loadSource throws
     * IllegalArgumentException before any network work.
     */
    public String manifest, playbackInfo, otp, signature;
    public final Handler workerHandler;
    public final HandlerThread workerThread = new HandlerThread("OpF");
    public DownloadOptionsProvider.DownloadOptionsListener callback = null;

    public final void loadSource() throws JSONException, java.io.IOException {
        PlayerConfig config = new PlayerConfig(manifest);
        String licenseUrl, selectedTech = null;

        String[] tech = config.getTech();
        Arrays.toString(tech);

        // A JSONException from reading the license URL counts as no DRM, so that tech is skipped
        // rather than failing the load.
        for (String t : tech)
            if ("dash".equals(t)) {
                boolean isDrmDefined = false;
                try {
                    isDrmDefined = config.getWidevineLicenseUrl() != null;
                } catch (JSONException ignored) {}
                if (!isDrmDefined) continue;
                if (!MediaUtils.isSecureDrmLevel())
                    continue;
                selectedTech = t;
                break;
            }
        // Reached when no "dash" entry passed both DRM checks, including when tech is empty.
        if (selectedTech == null || !selectedTech.equals("dash")) {
            ErrorResult res = new ErrorResult(1222, ErrorMessages.getErrorMessage(1222), -1);
            resultHandler.post(new TaskDispatcher(this, res));
            return;
        }
        String srcUrl = config.getDashManifest(selectedTech);
        if (srcUrl == null) {
            ErrorResult res = new ErrorResult(3107, ErrorMessages.getErrorMessage(3107), -1);
            resultHandler.post(new TaskDispatcher(this, res));
            return;
        }
        licenseUrl = config.getWidevineLicenseUrl();

        // Replace the ":authToken" placeholder at the end of the license URL with the encoded token
        String otp = this.otp;
        String signature = this.signature;
        String ot = this.playbackInfo;
        JSONObject root = new JSONObject();
        if (signature != null)
            root.put("signature", signature);
        else if (otp != null)
            root.put("otp", otp);
        else
            throw new IllegalArgumentException();
        root.put("playbackInfo", ot);
        // NO_WRAP keeps the token on one line, and URL_SAFE uses '-' and '_' instead of '+' and
        // '/', so it can sit inside the URL.
        String jsonEncoded = Base64.encodeToString(root.toString().getBytes("UTF-8"), Base64.NO_WRAP | Base64.URL_SAFE);
        // For a URL ending in "/license/:authToken", the result ends in "/license/" followed by
        // the encoded JSON; any other ending throws.
        if (licenseUrl != null && jsonEncoded != null && licenseUrl.endsWith(":authToken")) {
            licenseUrl = licenseUrl.replace(":authToken", jsonEncoded);
        }
        else
            throw new IllegalArgumentException();

        // Parse poster url
        String poster = null;
        try {
            // Only the first poster's url is kept. An empty array gives null, and a missing
            // "posters" key or a missing "url" in any entry also leaves poster null.
            JSONArray posterArray = config.json.getJSONArray("posters");
            final String[] posterArray2 = new String[posterArray.length()];
            for (int i = 0; i < posterArray.length(); i++) {
                JSONObject poster_source = posterArray.getJSONObject(i);
                posterArray2[i] = poster_source.getString("url");
            }
            final int posterIndex = 0;
            poster = posterArray2.length > posterIndex ? posterArray2[posterIndex] : null;
        } catch (JSONException e) {
            Log.getStackTraceString(e);
        }

        // Parse formats for download
        DashManifest parsedManifest = DashUtil.loadManifest(new DefaultHttpDataSource.Factory().setUserAgent("OpF")
                .setConnectTimeoutMs(8000).setReadTimeoutMs(8000).createDataSource(), Uri.parse(srcUrl));
        TrackSelection ts;
        // Each failed check below sets ts to the EMPTY instance and leaves the block, so the
        // identity test after it catches every failure.
        search:
        {
            int period = 0;
            if (parsedManifest.getPeriodCount() < 1) {
                ts = TrackSelection.EMPTY;
                break search;
            }
            Period p = parsedManifest.getPeriod(0);
            try {
                // A null or non-numeric period id leaves period at 0.
                period = Integer.parseInt(p.id);
            } catch (NumberFormatException e) {
                Log.getStackTraceString(e);
            }
            // Each lookup takes the first adaptation set of the given type, 1 here and 2 below; a
            // missing set returns -1.
            int videoIndex = p.getAdaptationSetIndex(1);
            if(videoIndex == -1) {
                ts = TrackSelection.EMPTY;
                break search;
            }
            int audioIndex = p.getAdaptationSetIndex(2);
            if(audioIndex == -1) {
                ts = TrackSelection.EMPTY;
                break search;
            }
            AdaptationSet videoPeriod = p.adaptationSets.get(videoIndex);
            AdaptationSet audioPeriod = p.adaptationSets.get(audioIndex);
            if (videoPeriod.representations.isEmpty() || audioPeriod.representations.isEmpty()) {
                ts = TrackSelection.EMPTY;
                break search;
            }

            List<Track> trackList = new ArrayList<>();
            List<String> keyList = new ArrayList<>();
            try {
                // Both calls append to the same two lists in the same order, so trackList and
                // keyList stay index-aligned. A failure in either call empties the selection.
                RepresentationUtils.addTracks(trackList, keyList, videoPeriod, 1, period);
                RepresentationUtils.addTracks(trackList, keyList, audioPeriod, 2, period);
            } catch (IllegalArgumentException e) {
                Log.getStackTraceString(e);
                ts = TrackSelection.EMPTY;
                break search;
            }
            Track[] trackArray = new Track[trackList.size()];
            trackArray = trackList.toArray(trackArray);
            String[] keyArray = new String[keyList.size()];
            keyArray = keyList.toArray(keyArray);
            ts = new TrackSelection(trackArray, keyArray);
        }
        // The reference comparison works because every failure path assigns the shared EMPTY
        // object.
        if(ts == TrackSelection.EMPTY) {
            ErrorResult result = new ErrorResult(3108, ErrorMessages.getErrorMessage(3108), -1);
            resultHandler.post(new TaskDispatcher(this, result));
            return;
        }

        String videoId = MediaUtils.extractVideoId(playbackInfo);
        int downloadLimit = 3;
        DownloadSource source = new DownloadSource(downloadLimit, videoId, config.getTitle(), config.getDescription(), config.getDuration());
        // This payload always uses otp and playbackInfo, even when the license token above was
        // built from signature.
        String jsonString = new JSONObject().put("otp", otp).put("playbackInfo", playbackInfo).toString();
        ArrayList<PlayerConfig.Caption> captions = new ArrayList<>();
        config.parseCaptions(captions);
        ArrayList<Chapter> chapters = new ArrayList<>();
        config.parseChapters(chapters);
        DashResult res = new DashResult(videoId, source, ts.streams, ts.keys, manifest, srcUrl, poster, licenseUrl, jsonString, captions, chapters);
        resultHandler.post(new TaskDispatcher(this, res));
    }

    /**
     * The thread must be started before getLooper is called, because an unstarted HandlerThread
     * has no looper to give.
     */
    public DashLoader() {
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }
}
