/*
 * Stand-in for the app's API server (https://api.travelapp.example/api/), which cannot be reached
 * here. A loopback HTTP server that answers the calls of NetworkCatalog, NetworkHairfit and
 * NetworkStyleroom from a data folder: stylemodels.json, hairstyles.json, haircolors.json and
 * catalogs.json (each a JSON array; a catalog names its hairs by idx in "hairIdx") plus the image
 * files under images/. Relative imgUrl / url / thumbnailImage values are answered prefixed with the
 * server's own base URL, so downloadFile fetches them from here. Answers use the data.Result shape
 * (success, message, data); lists are wrapped as a ResultList ({"content": [...]}).
 * The app is pointed here with the system property betrip.api.url = start(...)'s return value.
 * Run by hand: java -cp <classes>:<gson jar> api.ApiServer <data folder> [port]
 */
package api;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class ApiServer {
    /**
     * Serves dataDir on 127.0.0.1:port (0 = any free port) and returns the base URL, e.g.
     * "http://127.0.0.1:41234/api/".
     */
    public static String start(File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
        server.createContext("/api/", exchange -> handle(exchange, dataDir, base));
        server.start();
        return base;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0));
    }

    private static void handle(HttpExchange exchange, File dataDir, String base) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String[] parts = path.split("/");
        JsonElement data = null;
        String message;

        if (path.startsWith("images/")) {
            File file = new File(dataDir, path);
            if (!file.isFile()) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", ("no file " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, HttpURLConnection.HTTP_OK, "image/png", Files.readAllBytes(file.toPath()));
            return;

        } else if (parts.length == 2 && parts[0].equals("catalogs")) {
            JsonObject catalog = find(read(dataDir, "catalogs.json", base), parts[1]);
            if (catalog != null) {
                JsonArray hairs = read(dataDir, "hairstyles.json", base);
                JsonArray hairList = new JsonArray();
                for (JsonElement hairIdx : catalog.remove("hairIdx").getAsJsonArray()) {
                    hairList.add(find(hairs, hairIdx.getAsString()));
                }
                catalog.add("hairList", hairList);
            }
            data = catalog;
            message = "No catalog " + parts[1];

        } else if (path.equals("styleroom/haircolors") || path.equals("styleroom/stylemodels")) {
            data = content(read(dataDir, parts[1] + ".json", base));
            message = null;

        } else if (parts.length == 3 && path.startsWith("styleroom/hairstyles/")) {
            data = find(read(dataDir, "hairstyles.json", base), parts[2]);
            message = "No hair style " + parts[2];

        } else {
            send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
            return;
        }

        JsonObject result = new JsonObject();
        result.addProperty("success", data != null);
        result.addProperty("message", data != null ? "" : message);
        result.add("data", data);
        send(exchange, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", new Gson().toJson(result).getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject content(JsonArray list) {
        JsonObject resultList = new JsonObject();
        resultList.add("content", list);
        return resultList;
    }

    private static JsonObject find(JsonArray list, String idx) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get("idx").getAsString().equals(idx)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray read(File dataDir, String name, String base) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)) {
            JsonArray list = JsonParser.parseReader(reader).getAsJsonArray();
            prefixUrls(list, base);
            return list;
        }
    }

    /** Turns every relative imgUrl / url / thumbnailImage into a URL on this server. */
    private static void prefixUrls(JsonElement element, String base) {
        if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                prefixUrls(item, base);
            }
        } else if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                String key = entry.getKey();
                if ((key.equals("imgUrl") || key.equals("url") || key.equals("thumbnailImage")) && entry.getValue().isJsonPrimitive()
                        && !entry.getValue().getAsString().startsWith("http")) {
                    entry.setValue(new JsonPrimitive(base + entry.getValue().getAsString()));
                } else {
                    prefixUrls(entry.getValue(), base);
                }
            }
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
