/*
 * Stand-in for the course platform's REST backend, the server behind the app's AuthApi and UserApi
 * (learn.programming.courses.data.network). A plain JDK HTTP server on loopback that serves every
 * endpoint under /api/ from the in-memory BackendState, seeded from seed.json.
 *
 * Start it by itself:  java -cp backend-stub.jar:gson.jar stubs.backend.BackendStub [port]
 * (prints its base URL), or in-process for tests: BackendStub.start(0), then point the app at it with
 * System.setProperty("courses.api.url", stub.baseUrl()).
 */
package stubs.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stubs.backend.BackendState.Reply;

/**
 * Serves every /api/ request on loopback from a cached pool of daemon threads. handle closes any
 * request whose path is in the dropped set without replying or recording it. For other requests,
 * route logs "METHOD path", removes a trailing slash, turns a three-segment path into a wildcard
 * route with its URL-decoded last segment as the argument, and passes it to BackendState. Only
 * POST user/login needs no Bearer token; other routes get 401 unless userIdForToken maps the token
 * to a user. Parse, cast and number errors become 400, other runtime errors 500, unknown routes
 * 404, and each reply is UTF-8 JSON of its exact length.
 */
public final class BackendStub {

    private final HttpServer server;
    private final ExecutorService pool;
    private final BackendState state;
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final Set<String> dropped = ConcurrentHashMap.newKeySet();

    private BackendStub(HttpServer server, ExecutorService pool, BackendState state) {
        this.server = server;
        this.pool = pool;
        this.state = state;
    }

    /** Starts the server on 127.0.0.1 at this port (0: a free one), with the system clock. */
    public static BackendStub start(int port) {
        return start(port, Clock.systemUTC());
    }

    /** Starts the server on 127.0.0.1 at this port (0: a free one); server time and release dates follow the clock. */
    public static BackendStub start(int port, Clock clock) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stub");
                t.setDaemon(true);
                return t;
            });
            BackendStub stub = new BackendStub(server, pool, BackendState.fromSeed(clock));
            server.createContext("/api/", stub::handle);
            server.setExecutor(pool);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
        }
    }

    /** The base URL the app's RemoteDataSource expects, e.g. http://127.0.0.1:8080/api/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/api/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The live state, for tests to read what the app stored. */
    public BackendState state() {
        return state;
    }

    /** Every request served so far, as "METHOD path" (path after /api/, no query), for tests. */
    public List<String> requests() {
        return requests;
    }

    /** Until restore(path), closes every request to this path (e.g. "gem/user-gem") unanswered, as a lost network does. */
    public void drop(String path) {
        dropped.add(path);
    }

    public void restore(String path) {
        dropped.remove(path);
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        BackendStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(stub.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (dropped.contains(exchange.getRequestURI().getPath().substring("/api/".length()))) {
            exchange.close();
            return;
        }
        Reply reply;
        try {
            reply = route(exchange);
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException | ClassCastException | NumberFormatException e) {
            reply = BackendState.error(400, "Malformed request: " + e.getMessage());
        } catch (RuntimeException e) {
            reply = BackendState.error(500, String.valueOf(e));
        }
        byte[] bytes = reply.body().toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(reply.status(), bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply route(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().substring("/api/".length());
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        Map<String, String> query = decode(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

        requests.add(method + " " + path);
        String[] segments = path.split("/");
        String arg = segments.length == 3 ? URLDecoder.decode(segments[2], StandardCharsets.UTF_8) : null;
        String route = method + " " + (segments.length == 3 ? segments[0] + "/" + segments[1] + "/*" : path);

        if (route.equals("POST user/login")) return state.login(decode(body));

        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring("Bearer ".length()).trim() : null;
        String user = state.userIdForToken(token);
        if (user == null) return BackendState.error(401, "Unauthorized: sign in first");

        switch (route) {
            case "GET user/me": return state.me(user);
            case "POST user/logout": return state.logout(user, token);
            case "POST fcm-token/add-token": return state.addFcmToken(user, json(body));
            case "DELETE fcm-token/remove-token": return state.removeFcmToken(user, json(body));
            case "GET dashboard": return state.dashboard(user, query.getOrDefault("type", "regular"));
            case "GET course/student-course-tree/*": return state.courseTree(user, arg);
            case "GET course/getNext/*": return state.nextUnit(user, arg);
            case "GET unit/get-unit-content/*": return state.unitContent(user, arg);
            case "GET unit/unit-history-list/*": return state.unitHistoryList(user, arg);
            case "POST unit/unit-history": return state.unlockUnit(user, decode(body));
            case "POST student/student-video-watch-history": return state.videoHistory(user, json(body));
            case "GET quiz/quiz-history/*": return state.quizResult(user, arg);
            case "POST quiz/quiz-history": return state.submitQuiz(user, json(body));
            case "GET assignment/assignment-history/*": return state.assignmentResult(user, arg);
            case "POST assignment/assignment-history": return state.submitAssignment(user, null, json(body));
            case "PATCH assignment/assignment-history/*": return state.submitAssignment(user, arg, json(body));
            case "POST team-assignment/assign-to-team": return state.assignToTeam(user, json(body));
            case "GET team-assignment/my-team": return state.myTeam(user, query.get("courseId"), query.get("teamAssignmentId"));
            case "GET gem/user-gem": return state.gems(user);
            case "POST gem/spend-for-early-release-module": return state.earlyAccess(user, json(body));
            case "GET conceptual-session/conceptual-session-student-tree": return state.conceptualSeasons(user);
            case "POST conceptual-session/conceptual-session-video-play": return state.conceptualPlay(user, json(body));
            case "GET support-session/student-support-serial": return state.sessionSerial(user);
            case "POST support-session/student-support-link-suggestion": return state.submitIssue(user, json(body));
            case "PATCH support-session/cancel-session-by-user/*": return state.leaveSession(user, arg);
            case "GET server-time": return state.serverTime();
            default: return BackendState.error(404, "No route for " + method + " /api/" + path);
        }
    }

    private static JsonObject json(String body) {
        JsonElement e = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Decodes a query string or a form body (name=value pairs joined by &). */
    private static Map<String, String> decode(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            map.put(name, value);
        }
        return map;
    }
}
