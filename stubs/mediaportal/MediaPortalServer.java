package mediaportal;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the media-portal web services (Constants.URL), which can't be reached from here.
 * It serves, on 127.0.0.1, the two calls the app makes, computing each answer from the request and
 * the data files beside it:
 * <ul>
 * <li>/medialibraryservice/appcategory/23?pn=P&amp;ps=N&amp;catids=C: page P, of size N, of the
 * items of category C in media.json, with their count as totalRows;</li>
 * <li>/wsbookslibrary/allbooks?app_id=14&amp;sync_datatime=T: the books of books.json modified
 * after T (milliseconds since the epoch).</li>
 * </ul>
 * Point the app at it with the system property AppController.SERVICES_URL set to baseUrl().
 */
public class MediaPortalServer {

    private final HttpServer server;
    private final JsonArray media = read("media.json").getAsJsonArray();
    private final JsonArray books = read("books.json").getAsJsonObject().getAsJsonArray("books");

    public MediaPortalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/medialibraryservice/appcategory/23", exchange -> send(exchange, mediaPage(query(exchange))));
        server.createContext("/wsbookslibrary/allbooks", exchange -> send(exchange, booksSince(query(exchange))));
        server.start();
    }

    /**
     * The address to put in front of the services' paths, ending in "/".
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject mediaPage(Map<String, String> query) {
        int page = Integer.parseInt(query.getOrDefault("pn", "1"));
        int size = Integer.parseInt(query.getOrDefault("ps", "20"));
        String category = query.getOrDefault("catids", "");
        JsonArray items = new JsonArray();
        for (JsonElement item : media) {
            if (item.getAsJsonObject().get("catid").getAsString().equals(category))
                items.add(item);
        }
        JsonArray pageItems = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(page * size, items.size()); i++)
            pageItems.add(items.get(i));
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.addProperty("message", "SUCESS");
        answer.add("appListMediaResponses", pageItems);
        answer.addProperty("totalRows", items.size());
        return answer;
    }

    private JsonObject booksSince(Map<String, String> query) {
        long since = Long.parseLong(query.getOrDefault("sync_datatime", "0"));
        JsonArray changed = new JsonArray();
        for (JsonElement book : books) {
            LocalDateTime modified = LocalDateTime.parse(book.getAsJsonObject().get("modifiedDate").getAsString());
            if (modified.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() > since)
                changed.add(book);
        }
        JsonObject answer = new JsonObject();
        answer.add("books", changed);
        return answer;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> values = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                values.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
        }
        return values;
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement read(String name) {
        return new Gson().fromJson(new InputStreamReader(MediaPortalServer.class.getResourceAsStream(name),
                StandardCharsets.UTF_8), JsonElement.class);
    }
}
