/*
 * Stand-in for the video host behind the app's VideoCipherApi and the bundled player SDK: the
 * one-time-token API (POST api/videos/{video_id}/otp), the SDK's meta/config API
 * (GET api/meta/{video_id}/player/{otp}), the meta its downloads read (GET api/meta/{video_id}: a DASH
 * rendition with an audio track and a high and a low video quality, protected ones under Widevine, a
 * poster and the captions), the scrub preview (media/trickplay.mp4), the HLS meta API
 * (GET a/?p=hls&o={otp}), small HLS and
 * DASH streams with WebVTT captions (media/...), a Widevine licence server that always refuses
 * (licence/wv) and the playback telemetry (PUT api/v2/, POST api/v2/update/{session}).
 * A plain JDK HTTP server on loopback with in-memory state; the videos are listed in videos.json.
 *
 * Start it by itself:  java -cp videohost-stub.jar:gson.jar stubs.videohost.VideoHostStub [port]
 * (prints the settings to pass), or in-process for tests: VideoHostStub.start(0), then
 * stub.applySettings() points the app and the SDK at it (system properties).
 */
package stubs.videohost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class VideoHostStub {

    /** Segment length of the streams, in seconds. */
    public static final int SEGMENT_SECONDS = 2;
    public static final String COOKIE = "hls_auth";
    /** Heights of the clear HLS video's two qualities. */
    static final int[] HLS_HEIGHTS = {360, 180};

    /** One video of videos.json. */
    public static final class Video {
        public final String id;
        public final String title;
        public final int duration;
        public final boolean protectedContent;

        Video(JsonObject json) {
            id = json.get("id").getAsString();
            title = json.get("title").getAsString();
            duration = json.get("duration").getAsInt();
            protectedContent = json.get("protected").getAsBoolean();
        }
    }

    /** A one-time token the host issued: its video and the watermark the caller asked for. */
    public static final class Token {
        public final String videoId;
        public final String annotate;
        public volatile boolean expired;

        Token(String videoId, String annotate) {
            this.videoId = videoId;
            this.annotate = annotate;
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    public final Map<String, Video> videos = new LinkedHashMap<>();
    public final Map<String, Token> tokens = new ConcurrentHashMap<>();
    /** Telemetry sessions by id: the creating body first, then every update's body. */
    public final Map<String, List<String>> sessions = new ConcurrentHashMap<>();
    public final List<String> licenceRequests = Collections.synchronizedList(new ArrayList<>());
    /** Paths of every request served, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private VideoHostStub(HttpServer server, ExecutorService pool) {
        this.server = server;
        this.pool = pool;
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                VideoHostStub.class.getResourceAsStream("/videos.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement element : seed.getAsJsonArray("videos")) {
            Video video = new Video(element.getAsJsonObject());
            videos.put(video.id, video);
        }
    }

    /** Starts the server on 127.0.0.1 at this port (0: a free one). */
    public static VideoHostStub start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "videohost-stub");
                t.setDaemon(true);
                return t;
            });
            VideoHostStub stub = new VideoHostStub(server, pool);
            server.createContext("/", stub::handle);
            server.setExecutor(pool);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String root() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The settings that point the app (courses.video.url) and the SDK (aegis.*) at this host. */
    public Map<String, String> settings() {
        Map<String, String> settings = new LinkedHashMap<>();
        settings.put("courses.video.url", root() + "api/videos/");
        settings.put("aegis.meta.url", root() + "api/meta/");
        settings.put("aegis.hlsmeta.url", root() + "a/?p=hls&o=");
        settings.put("aegis.telemetry.url", root() + "api/v2/");
        settings.put("aegis.trickplay.url", root() + "media/trickplay.mp4");
        return settings;
    }

    public void applySettings() {
        settings().forEach(System::setProperty);
    }

    public void clearSettings() {
        settings().keySet().forEach(System::clearProperty);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Marks every token issued so far as expired: the meta API then refuses them. */
    public void expireTokens() {
        tokens.values().forEach(t -> t.expired = true);
    }

    /** Every telemetry update body of every session, in order. */
    public List<String> telemetryUpdates() {
        List<String> all = new ArrayList<>();
        for (List<String> bodies : sessions.values()) {
            synchronized (bodies) {
                all.addAll(bodies.subList(1, bodies.size()));
            }
        }
        return all;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            requests.add(method + " " + exchange.getRequestURI());
            String[] parts = path.substring(1).split("/");
            if ("POST".equals(method) && path.startsWith("/api/videos/") && parts.length == 4 && "otp".equals(parts[3])) {
                otp(exchange, parts[2]);
            } else if ("GET".equals(method) && path.startsWith("/api/meta/") && parts.length == 5) {
                meta(exchange, parts[2], parts[4]);
            } else if ("GET".equals(method) && path.startsWith("/api/meta/") && parts.length == 3) {
                downloadMeta(exchange, parts[2]);
            } else if ("GET".equals(method) && path.equals("/a/")) {
                hlsMeta(exchange);
            } else if ("GET".equals(method) && path.equals("/media/trickplay.mp4")) {
                // The scrub preview the SDK saves beside a download (aegis.trickplay.url).
                send(exchange, 200, "video/mp4", Media.initSegment());
            } else if ("GET".equals(method) && path.startsWith("/media/") && parts.length == 3) {
                media(exchange, parts[1], parts[2]);
            } else if ("POST".equals(method) && path.startsWith("/licence")) {
                licenceRequests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // The licence server never grants a key.
                send(exchange, 403, "application/json", "{\"code\":0,\"message\":\"licence refused\"}");
            } else if ("PUT".equals(method) && path.equals("/api/v2/")) {
                String session = UUID.randomUUID().toString();
                List<String> bodies = Collections.synchronizedList(new ArrayList<>());
                bodies.add(body(exchange));
                sessions.put(session, bodies);
                send(exchange, 200, "application/json", "{\"session\":\"" + session + "\"}");
            } else if ("POST".equals(method) && path.startsWith("/api/v2/update/") && sessions.containsKey(parts[3])) {
                sessions.get(parts[3]).add(body(exchange));
                send(exchange, 200, "application/json", "{}");
            } else {
                send(exchange, 404, "application/json", "{\"message\":\"not found\"}");
            }
        } catch (RuntimeException e) {
            send(exchange, 500, "application/json", "{\"message\":\"" + e + "\"}");
        } finally {
            exchange.close();
        }
    }

    private void otp(HttpExchange exchange, String videoId) throws IOException {
        Video video = videos.get(videoId);
        if (video == null) {
            send(exchange, 404, "application/json", "{\"message\":\"video not found\"}");
            return;
        }
        JsonObject body = JsonParser.parseString(body(exchange)).getAsJsonObject();
        String annotate = body.has("annotate") ? body.get("annotate").getAsString() : null;
        String otp = UUID.randomUUID().toString().replace("-", "");
        tokens.put(otp, new Token(videoId, annotate));
        JsonObject reply = new JsonObject();
        reply.addProperty("otp", otp);
        reply.addProperty("playbackInfo", base64("{\"videoId\":\"" + videoId + "\"}"));
        send(exchange, 200, "application/json", reply.toString());
    }

    /** The token's video, or null after a refusal has been sent. */
    private Video videoOf(HttpExchange exchange, String otp) throws IOException {
        Token token = otp == null ? null : tokens.get(otp);
        if (token == null || token.expired) {
            send(exchange, 403, "application/json", base64("{\"message\":\"the one-time token is invalid or has expired\"}"));
            return null;
        }
        return videos.get(token.videoId);
    }

    private void meta(HttpExchange exchange, String videoId, String otp) throws IOException {
        Video video = videoOf(exchange, otp);
        if (video == null) {
            return;
        }
        if (!video.id.equals(videoId)) {
            send(exchange, 403, "application/json", "{\"message\":\"token of another video\"}");
            return;
        }
        String media = root() + "media/" + video.id + "/";
        JsonObject config = new JsonObject();
        config.addProperty("title", video.title);
        config.addProperty("description", "About " + video.title);
        config.addProperty("duration", String.valueOf(video.duration));
        JsonArray tech = new JsonArray();
        tech.add(video.protectedContent ? "dash" : "hls");
        config.add("tech", tech);
        JsonObject dash = new JsonObject();
        dash.addProperty("manifest", media + "manifest.mpd");
        JsonObject licenseServers = new JsonObject();
        licenseServers.addProperty("com.widevine.alpha", root() + "licence/wv/" + video.id);
        dash.add("licenseServers", licenseServers);
        config.add("dash", dash);
        JsonArray captions = new JsonArray();
        captions.add(caption(media + video.id + "-en.vtt", "en", "English", true));
        captions.add(caption(media + video.id + "-es.vtt", "es", "Español", false));
        config.add("captions", captions);
        JsonArray chapters = new JsonArray();
        chapters.add(chapter("Introduction", 0));
        chapters.add(chapter("Walkthrough", video.duration / 2));
        config.add("chapters", chapters);
        JsonObject options = new JsonObject();
        JsonArray speeds = new JsonArray();
        for (double speed : new double[]{0.5, 1.0, 1.25, 1.5, 2.0}) {
            speeds.add(speed);
        }
        options.add("playbackSpeedOptions", speeds);
        options.addProperty("skipDuration", 10);
        JsonObject playerConfig = new JsonObject();
        playerConfig.add("options", options);
        config.add("playerConfig", playerConfig);
        send(exchange, 200, "application/json", config.toString());
    }

    /**
     * The meta the SDK's downloads ask for: the download rendition (DASH whatever the video streams
     * as), its Widevine licence URL with the ":authToken" the SDK fills with the token, a poster and
     * the captions.
     */
    private void downloadMeta(HttpExchange exchange, String videoId) throws IOException {
        Video video = videos.get(videoId);
        if (video == null) {
            send(exchange, 404, "application/json", "{\"message\":\"video not found\"}");
            return;
        }
        String media = root() + "media/" + video.id + "/";
        JsonObject meta = new JsonObject();
        meta.addProperty("title", video.title);
        meta.addProperty("description", "About " + video.title);
        meta.addProperty("duration", String.valueOf(video.duration));
        JsonArray tech = new JsonArray();
        tech.add("dash");
        meta.add("tech", tech);
        JsonObject dash = new JsonObject();
        dash.addProperty("manifest", media + "download.mpd");
        JsonObject licenseServers = new JsonObject();
        licenseServers.addProperty("com.widevine.alpha", root() + "licence/wv/" + video.id + "/:authToken");
        dash.add("licenseServers", licenseServers);
        meta.add("dash", dash);
        JsonArray posters = new JsonArray();
        JsonObject poster = new JsonObject();
        poster.addProperty("url", media + "poster.png");
        posters.add(poster);
        meta.add("posters", posters);
        JsonArray captions = new JsonArray();
        captions.add(caption(media + video.id + "-en.vtt", "en", "English", true));
        meta.add("captions", captions);
        send(exchange, 200, "application/json", meta.toString());
    }

    private void hlsMeta(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String otp = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("o=")) {
                otp = URLDecoder.decode(pair.substring(2), StandardCharsets.UTF_8);
            }
        }
        Video video = videoOf(exchange, otp);
        if (video == null) {
            return;
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("url", root() + "media/" + video.id + "/index.m3u8");
        meta.addProperty("id", video.id);
        meta.addProperty("title", video.title);
        meta.addProperty("duration", String.valueOf(video.duration));
        String annotate = tokens.get(otp).annotate;
        if (annotate != null) {
            meta.addProperty("annotations", annotate);
        }
        // The segments are served only with this cookie.
        exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + otp + "; Path=/media/" + video.id);
        send(exchange, 200, "text/plain", base64(meta.toString()));
    }

    private void media(HttpExchange exchange, String videoId, String file) throws IOException {
        Video video = videos.get(videoId);
        if (video == null) {
            send(exchange, 404, "text/plain", "no such video");
            return;
        }
        int segments = (video.duration + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS;
        if (file.equals("index.m3u8")) {
            // The master playlist: the clear video at two qualities (fragmented-MP4 VP9) and its audio.
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:7\n"
                    + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",NAME=\"audio\",DEFAULT=YES,URI=\"audio.m3u8\"\n");
            for (int height : HLS_HEIGHTS) {
                m3u8.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(height * 400).append(",RESOLUTION=")
                        .append(height * 16 / 9).append('x').append(height).append(",CODECS=\"vp09.00.10.08,mp4a.40.2\",AUDIO=\"aac\"\nv")
                        .append(height).append(".m3u8\n");
            }
            send(exchange, 200, "application/vnd.apple.mpegurl", m3u8.toString());
        } else if (file.equals("audio.m3u8")) {
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                    + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n");
            for (int i = 0; i < segments; i++) {
                int length = Math.min(SEGMENT_SECONDS, video.duration - i * SEGMENT_SECONDS);
                m3u8.append("#EXTINF:").append(length).append(".0,\nseg").append(i).append(".aac\n");
            }
            send(exchange, 200, "application/vnd.apple.mpegurl", m3u8.append("#EXT-X-ENDLIST\n").toString());
        } else if (file.startsWith("seg") && file.endsWith(".aac")) {
            String cookies = String.valueOf(exchange.getRequestHeaders().get("Cookie"));
            if (!cookies.contains(COOKIE + "=")) {
                send(exchange, 403, "text/plain", "cookie required");
                return;
            }
            int index = Integer.parseInt(file.substring(3, file.length() - 4));
            int length = Math.min(SEGMENT_SECONDS, video.duration - index * SEGMENT_SECONDS);
            send(exchange, 200, "audio/aac", Media.adts(length));
        } else if (file.matches("v\\d+\\.m3u8")) {
            String quality = file.substring(0, file.length() - 5);
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:7\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                    + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-MAP:URI=\"" + quality + "-init.mp4\"\n");
            for (int i = 0; i < segments; i++) {
                int length = Math.min(SEGMENT_SECONDS, video.duration - i * SEGMENT_SECONDS);
                m3u8.append("#EXTINF:").append(length).append(".0,\n").append(quality).append("-seg").append(i).append(".m4s\n");
            }
            send(exchange, 200, "application/vnd.apple.mpegurl", m3u8.append("#EXT-X-ENDLIST\n").toString());
        } else if (file.matches("v\\d+-(init\\.mp4|seg\\d+\\.m4s)")) {
            String cookies = String.valueOf(exchange.getRequestHeaders().get("Cookie"));
            if (!cookies.contains(COOKIE + "=")) {
                send(exchange, 403, "text/plain", "cookie required");
                return;
            }
            int height = Integer.parseInt(file.substring(1, file.indexOf('-')));
            send(exchange, 200, "video/mp4", file.endsWith("init.mp4") ? Media.initSegment(height * 16 / 9, height, false)
                    : Media.mediaSegment(Integer.parseInt(file.substring(file.indexOf("seg") + 3, file.length() - 4))));
        } else if (file.equals("manifest.mpd")) {
            send(exchange, 200, "application/dash+xml", Media.mpd(video.duration));
        } else if (file.equals("download.mpd")) {
            send(exchange, 200, "application/dash+xml", Media.downloadMpd(video.duration, video.protectedContent));
        } else if (file.equals("poster.png")) {
            send(exchange, 200, "image/png", Media.POSTER);
        } else if (file.equals("audio.mp4") || file.startsWith("aseg") && file.endsWith(".m4s")) {
            // The audio track of the download rendition: stored as served, never decoded here.
            send(exchange, 200, "audio/mp4", file.equals("audio.mp4") ? Media.initSegment(320, 180, video.protectedContent) : Media.mediaSegment(0));
        } else if (file.equals("init.mp4")) {
            send(exchange, 200, "video/mp4", Media.initSegment(320, 180, video.protectedContent));
        } else if (file.startsWith("seg") && file.endsWith(".m4s")) {
            int index = Integer.parseInt(file.substring(3, file.length() - 4));
            send(exchange, index < segments ? 200 : 404, "video/mp4", Media.mediaSegment(index));
        } else if (file.equals(video.id + "-en.vtt") || file.equals(video.id + "-es.vtt")) {
            send(exchange, 200, "text/vtt", Media.webVtt(video, file.endsWith("-es.vtt")));
        } else {
            send(exchange, 404, "text/plain", "no such file");
        }
    }

    private static JsonObject caption(String url, String lang, String label, boolean isDefault) {
        JsonObject caption = new JsonObject();
        caption.addProperty("url", url);
        caption.addProperty("lang", lang);
        caption.addProperty("label", label);
        caption.addProperty("isDefault", isDefault);
        return caption;
    }

    private static JsonObject chapter(String title, int startSeconds) {
        JsonObject chapter = new JsonObject();
        chapter.addProperty("title", title);
        chapter.addProperty("startTime", String.valueOf(startSeconds));
        return chapter;
    }

    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        exchange.getRequestBody().transferTo(out);
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) {
        VideoHostStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("Video host stand-in at " + stub.root() + "; settings:");
        stub.settings().forEach((k, v) -> System.out.println("  -D" + k + "=" + v));
    }
}
