/*
 * Stand-in for the app's own config server (not to be had here): answers api/queryConfigByKey (form field "key")
 * and api/getPolicyInfo (fields "umengid", "channelId") from the JSON data file beside it, config.json.
 * Start: java -cp <gson jar> stubs/config-server/ConfigServer.java [port] [data file]   (port 8790 by default)
 */
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class ConfigServer {

    public static HttpServer start(int port, String dataFile) throws IOException {
        JsonObject data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8), JsonObject.class);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/queryConfigByKey", exchange -> {
            JsonObject config = child(data, "configs", params(exchange).get("key"));
            reply(exchange, config == null ? notFound() : withCode(config));
        });
        server.createContext("/api/getPolicyInfo", exchange -> {
            Map<String, String> params = params(exchange);
            JsonObject page = child(child(data, "policies", params.get("umengid")), null, params.get("channelId"));
            if (page == null) {
                page = child(child(data, "policies", params.get("umengid")), null, "default");
            }
            JsonObject reply = new JsonObject();
            if (page == null) {
                reply = notFound();
            } else {
                reply.add("obj", page);
                withCode(reply);
            }
            reply(exchange, reply);
        });
        server.start();
        return server;
    }

    private static JsonObject child(JsonObject parent, String group, String name) {
        if (parent != null && group != null) {
            parent = parent.getAsJsonObject(group);
        }
        return parent == null || name == null || !parent.has(name) ? null : parent.getAsJsonObject(name).deepCopy();
    }

    private static JsonObject withCode(JsonObject reply) {
        reply.addProperty("code", 200);
        return reply;
    }

    private static JsonObject notFound() {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 404);
        return reply;
    }

    /** The query string's and the form body's fields. */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static void reply(HttpExchange exchange, JsonObject reply) throws IOException {
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8790;
        String dataFile = args.length > 1 ? args[1] : Paths.get("stubs", "config-server", "config.json").toString();
        start(port, dataFile);
        System.out.println("config server on http://127.0.0.1:" + port + "/");
    }
}
