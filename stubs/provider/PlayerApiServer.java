/*
 * Stand-in for the IPTV provider's server, which is outside code that cannot be had: a small HTTP
 * server on 127.0.0.1 that answers the player_api.php actions the app sends from the data it is
 * given, and records every request it gets. One handler per action (on(action, handler)); it
 * answers get_vod_info, get_simple_data_table (a channel's archive) and report_channel (a channel
 * reported as broken; the report stays among the requests). Start it with main (see README) or, in
 * tests, with the constructor.
 */
package provider;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The data is a JSON object: "username" and "password" of the account; "movies", the movie details
 * by stream id as get_vod_info gives them ("o_name", "movie_image", "backdrop_path", "plot", ...);
 * "catchup", the programmes of each stream id, each with "title", "start_timestamp" and
 * "stop_timestamp" (epoch seconds) and "has_archive" (1 or 0), which get_simple_data_table lists
 * as the provider does: the title Base64, the start as "yyyy-MM-dd HH:mm:ss" (UTC);
 * "refuse_post": true to answer POST requests with 405 Method Not Allowed, as servers that take
 * only GET do. Wrong credentials are answered with {"user_info":{"auth":0}}; other paths and
 * actions with 404.
 */
public class PlayerApiServer {

    /** Answers one player_api.php action from the request's parameters, as JSON. */
    public interface Action {
        Object answer(Map<String, String> params);
    }

    /** A request as the server got it. */
    public static class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Request(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = params;
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Action> actions = new ConcurrentHashMap<>();
    private final JsonObject data;
    private final HttpServer server;

    /** Starts the server on the port (0: any free one) with the given data. */
    public PlayerApiServer(JsonObject data, int port) throws IOException {
        this.data = data;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        on("get_vod_info", this::vodInfo);
        on("get_simple_data_table", this::simpleDataTable);
        on("report_channel", params -> new JsonObject());
        server.start();
    }

    public void on(String action, Action handler) {
        actions.put(action, handler);
    }

    /** The server's address, for a connection's domain_url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private Object vodInfo(Map<String, String> params) {
        JsonObject movies = data.getAsJsonObject("movies");
        JsonObject answer = new JsonObject();
        if (movies == null || !movies.has(params.get("vod_id"))) {
            answer.add("info", new JsonArray());
            return answer;
        }
        JsonObject movieData = new JsonObject();
        movieData.addProperty("stream_id", params.get("vod_id"));
        answer.add("info", movies.get(params.get("vod_id")));
        answer.add("movie_data", movieData);
        return answer;
    }

    private Object simpleDataTable(Map<String, String> params) {
        JsonObject catchup = data.getAsJsonObject("catchup");
        JsonArray listings = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        if (catchup != null && catchup.has(params.get("stream_id"))) {
            for (JsonElement element : catchup.getAsJsonArray(params.get("stream_id"))) {
                JsonObject programme = element.getAsJsonObject();
                long start = programme.get("start_timestamp").getAsLong();
                JsonObject listing = new JsonObject();
                listing.addProperty("title", Base64.getEncoder().encodeToString(programme.get("title").getAsString().getBytes(StandardCharsets.UTF_8)));
                listing.addProperty("start", format.format(start * 1000));
                listing.addProperty("start_timestamp", String.valueOf(start));
                listing.addProperty("stop_timestamp", programme.get("stop_timestamp").getAsString());
                listing.addProperty("has_archive", programme.get("has_archive").getAsInt());
                listings.add(listing);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("epg_listings", listings);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new LinkedHashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9), params);
        } else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(body, params);
        }
        requests.add(new Request(method, path, params));

        int status = 200;
        Object answer;
        if (!path.equals("/player_api.php") || !actions.containsKey(params.getOrDefault("action", ""))) {
            status = 404;
            answer = "not found";
        } else if (method.equals("POST") && data.has("refuse_post") && data.get("refuse_post").getAsBoolean()) {
            status = 405;
            answer = "method not allowed";
        } else if (!params.getOrDefault("username", "").equals(string("username"))
                || !params.getOrDefault("password", "").equals(string("password"))) {
            answer = JsonParser.parseString("{\"user_info\":{\"auth\":0}}");
        } else {
            answer = actions.get(params.get("action")).answer(params);
        }
        byte[] bytes = (answer instanceof String ? (String) answer : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/plain" : "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String string(String key) {
        return data.has(key) ? data.get(key).getAsString() : "";
    }

    private static void parseQuery(String query, Map<String, String> params) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Reads the form fields of a multipart/form-data body (name="..." parts with text values). */
    private static void parseMultipart(String body, String boundary, Map<String, String> params) {
        for (String part : body.split("--" + boundary)) {
            int name = part.indexOf("name=\"");
            int value = part.indexOf("\r\n\r\n");
            if (name < 0 || value < 0) continue;
            params.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    part.substring(value + 4, part.length() - 2));
        }
    }

    /** java provider.PlayerApiServer data.json [port]: serves the data until stopped. */
    public static void main(String[] args) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8)).getAsJsonObject();
        PlayerApiServer server = new PlayerApiServer(data, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("player_api.php stand-in at " + server.url());
    }
}
