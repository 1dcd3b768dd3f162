package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's HTTP API server, which can't be had: a small working replacement written
 * from api/API.java, image/ApiUrls and the models' JSON names. It keeps its state in memory, seeded
 * from stubs/standin/data.json, and listens on this machine only, on a port of its own choosing.
 * Run alone it prints its URL: the app is pointed at it through the "api_url" key of the
 * "environment_shared_prefs" preferences.
 */
public class ApiServer {
    /** One endpoint: answers a request whose path matched the route's pattern. */
    interface Handler {
        Reply handle(Request request) throws IOException;
    }

    /** A request as the handlers see it: path groups, query fields, the body. */
    static class Request {
        final Matcher path;
        final Map<String, String> query;
        final String body;

        Request(Matcher path, Map<String, String> query, String body) {
            this.path = path;
            this.query = query;
            this.body = body;
        }
    }

    static class Reply {
        final int status;
        final String body;

        Reply(int status, Object json) {
            this.status = status;
            this.body = json instanceof String ? (String) json : GSON.toJson(json);
        }
    }

    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final List<Object[]> routes = new ArrayList<>();
    /** The server's state: the seed data, changed by the requests it serves. */
    final JsonObject data;

    public ApiServer(int port, Path dataFile) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(dataFile), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        route("GET", "/enums", request -> new Reply(200, data.get("enums")));
    }

    /** Starts a server on a free port, with the seed data from stubs/standin/data.json. */
    public static ApiServer start() throws IOException {
        ApiServer apiServer = new ApiServer(0, Paths.get("stubs", "standin", "data.json"));
        apiServer.server.start();
        return apiServer;
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public JsonElement get(String key) {
        return data.get(key);
    }

    void route(String method, String pathPattern, Handler handler) {
        routes.add(new Object[] {method, Pattern.compile(pathPattern), handler});
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply = new Reply(404, "{\"message\":\"Not found\"}");
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            Map<String, String> query = parseFields(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (Object[] route : routes) {
                Matcher matcher = ((Pattern) route[1]).matcher(path);
                if (route[0].equals(method) && matcher.matches()) {
                    reply = ((Handler) route[2]).handle(new Request(matcher, query, body));
                    break;
                }
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, "{\"message\":\"" + e + "\"}");
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads "a=1&b=2" (a query string) into a map. */
    static Map<String, String> parseFields(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ApiServer apiServer = new ApiServer(port, Paths.get("stubs", "standin", "data.json"));
        apiServer.server.start();
        System.out.println(apiServer.url());
    }
}
