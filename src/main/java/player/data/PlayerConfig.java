/*
 * Wraps a player configuration JSON document and reads typed values from it. The constructor
 * parses the text once, and getters pull single fields such as title, duration, the tech list, the
 * DASH manifest or the Widevine license URL. toOptions builds a PlaybackInfo from the nested
 * playerConfig.options object, merging caller overrides first and then filling collapse entries,
 * chapters and speed options. Required fields are read with get methods that throw JSONException
 * when absent. Optional ones use opt methods or caught exceptions to fall back to defaults.
 */
package player.data;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PlayerConfig {

    /**
     * Parsed once in the constructor. Every getter reads from it, and toOptions can also write
     * overrides into its nested options object.
     */
    public final JSONObject json;

    public static class Caption {
        public final String url, lang, label;
        public final boolean isDefault;
        public final String captionName;

        public Caption(String url, String lang, String label, boolean isDefault, String captionName) {
            this.url = url;
            this.lang = lang;
            this.label = label;
            this.isDefault = isDefault;
            this.captionName = captionName;
        }
    }

    /**
     * Null input is raised as a JSONException, so callers handle it with the same catch as
     * malformed text.
     */
    public PlayerConfig(String playerConfig) throws JSONException {
        if (playerConfig == null) {
            throw new JSONException("null not allowed");
        }
        json = new JSONObject(playerConfig);
    }

    public String getDescription() throws JSONException {
        return json.getString("description");
    }

    /**
     * Only the tech value "dash" reads dash.manifest; any other value, including null, returns
     * null without touching the JSON.
     */
    public String getDashManifest(String tech) throws JSONException {

        if ("dash".equals(tech)) {
            return json.getJSONObject(tech).getString("manifest");
        }
        return null;
    }

    /**
     * Adds one Caption per element of the required captions array, and a null list makes this a
     * no-op. url, lang and label must be present, or a JSONException stops the loop and leaves
     * earlier captions already added. isDefault defaults to false and captionName to null when
     * missing.
     */
    public void parseCaptions(List<Caption> captions) throws JSONException {
        if (captions == null) {
            return;
        }
        JSONArray jsonCaptions = json.getJSONArray("captions");
        for (int i = 0; i < jsonCaptions.length(); i++) {
            JSONObject jCap = jsonCaptions.getJSONObject(i);
            boolean isDef = false;
            try {
                isDef = jCap.getBoolean("isDefault");
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }

            String cName = null;
            try {
                cName = jCap.getString("captionName");
            } catch (JSONException e) {
                Log.getStackTraceString(e);
            }

            captions.add(new Caption(
                    jCap.getString("url"), jCap.getString("lang"),
                    jCap.getString("label"), isDef, cName));
        }
    }

    /**
     * Unlike captions, the chapters array is optional, and nothing is added when it is absent. A
     * missing title becomes null, and a missing startTime becomes an empty string.
     */
    public void parseChapters(List<Chapter> chapters) throws JSONException {
        if (chapters == null) {
            return;
        }
        JSONArray jsonChapters = json.optJSONArray("chapters");
        if (jsonChapters != null) {
            for (int i = 0; i < jsonChapters.length(); i++) {
                JSONObject jsonChapter = jsonChapters.getJSONObject(i);
                String sTitle = null;
                try {
                    sTitle = jsonChapter.getString("title");
                } catch (JSONException e) {
                    Log.getStackTraceString(e);
                }
                String sStart;
                try {
                    sStart = jsonChapter.getString("startTime");
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                    sStart = "";
                }
                chapters.add(new Chapter(sTitle, sStart));
            }
        }
    }

    public long getDuration() throws JSONException {
        // Converts seconds to milliseconds. The 1000L literal makes the product a long, so
        // 3,000,000 seconds gives 3,000,000,000 instead of overflowing int.
        return json.getInt("duration") * 1000L;
    }

    public String[] getTech() throws JSONException {
        JSONArray jsonTech = json.getJSONArray("tech");
        String[] tech = new String[jsonTech.length()];
        for (int i = 0; i < jsonTech.length(); i++) {
            tech[i] = jsonTech.getString(i);
        }
        return tech;
    }

    public String getTitle() throws JSONException {
        return json.getString("title");
    }

    public String getWidevineLicenseUrl() throws JSONException {
        // Reads dash.licenseServers["com.widevine.alpha"], and a missing object at any of the
        // three levels throws JSONException.
        return json.getJSONObject("dash").getJSONObject("licenseServers").getString("com.widevine.alpha");
    }

    /**
     * Each flag falls back to its default when the key is absent, which for most flags is true.
     */
    public PlaybackInfo toOptions(final HashMap<String, Object> overrides) throws JSONException {
        JSONObject playerConfig = json.optJSONObject("playerConfig");
        if (playerConfig == null) {
            playerConfig = new JSONObject();
        }

        // When playerConfig.options exists, this is the same object held by json, so the merge
        // below also changes json and the overrides remain for later calls. When it is absent, the
        // merge goes only into a fresh object.
        JSONObject options = playerConfig.optJSONObject("options");
        if (options == null) {
            options = new JSONObject();
        }

        // An override replaces the same-named key, so for example showForward=false turns that
        // control off even if the JSON says true.
        if (overrides != null) {
            for (Map.Entry<String, Object> entry : overrides.entrySet()) { // merge overrides into the options
                options.put(entry.getKey(), entry.getValue());
            }
        }

        PlaybackInfo opts = new PlaybackInfo();
        options.optString("primaryColor", "#FF4081");
        opts.showTimeText = options.optBoolean("showTimeText", true);
        opts.showPlayPauseBtn = options.optBoolean("showPlayPauseBtn", true);
        opts.showProgressBar = options.optBoolean("showProgressBar", true);
        opts.showSpeedControl = options.optBoolean("showSpeedControl", true);
        opts.showQualityControl = options.optBoolean("showQualityControl", true);
        opts.showCaptionsControl = options.optBoolean("showCaptionsControl", true);
        opts.enableCaptionSearch = options.optBoolean("enableCaptionSearch", true);
        opts.showFullScreen = options.optBoolean("showFullScreen", true);
        options.optBoolean("showVolume", true);
        opts.showForward = options.optBoolean("showForward", true);
        opts.showBackward = options.optBoolean("showBackward", true);
        opts.hideControlsOnPause = options.optBoolean("hideControlsOnPause", true);
        opts.enableLockControls = options.optBoolean("enableLockControls", true);
        options.optBoolean("enableDoubleTapSkip", true);
        options.optBoolean("enableAutoResumeLocal", true);
        options.optBoolean("confirmBeforeAutoResume", true);
        opts.enableSaveOffline = options.optBoolean("enableSaveOffline", true);
        // Defaults to 10 when the key is absent or not numeric.
        opts.skipDuration = options.optInt("skipDuration", 10);
        opts.showReplayAtEnd = options.optBoolean("showReplayAtEnd", true);
        opts.showScrubbingPreview = options.optBoolean("showScrubbingPreview", false);
        opts.showChapters = options.optBoolean("showChapters", true);
        // Filled only when PlaybackInfo supplies a list. Listed entries come first, then
        // "feedback" if the document has a playerConfig object, then always "aboutPlayer". For
        // example, ["speed"] with playerConfig present yields speed, feedback, aboutPlayer.
        if (opts.collapseInSettings != null) {
            boolean hasPlayerConfig = json.optJSONObject("playerConfig") != null;
            JSONArray collapse = options.optJSONArray("collapseInSettings");
            if (collapse != null) {
                for (int i = 0; i < collapse.length(); i++) {
                    opts.collapseInSettings.add(collapse.getString(i));
                }
            }
            if (hasPlayerConfig) {
                opts.collapseInSettings.add("feedback");
            }
            opts.collapseInSettings.add("aboutPlayer");
        }
        // Chapters come from the top-level chapters array, not from options.
        parseChapters(opts.chapters);

        JSONArray pb = options.optJSONArray("playbackSpeedOptions");
        // A missing speed list yields an empty array, not null.
        if (pb == null) {
            pb = new JSONArray();
        }
        List<Double> speeds = new ArrayList<>();

        for (int i = 0; i < pb.length(); i++) {
            Object oVal = pb.get(i);
            // Each element is parsed through its string form, so 1.5 and "1.5" both yield 1.5,
            // while a non-numeric entry throws NumberFormatException.
            Double dVal = Double.parseDouble(oVal.toString());
            speeds.add(dVal);
        }

        opts.playbackSpeedOptions = speeds.toArray(new Double[0]);
        return opts;
    }
}
