/*
 * Stand-in for the servers this project talks to, which can't be reached here: the app's REST API
 * (api.example) and the two sites the desktop scrapers read (www.calorizator.ru, health-diet.ru).
 * It is reached as an HTTP proxy (http.proxyHost / http.proxyPort), so the code keeps its URLs.
 * API answers are computed from stubs/data/api.json; site pages are files under
 * stubs/sites/<host>/<path>, a query being appended to the file name as "_<query>".
 *
 * Run: java -cp <class path> stubserver.StubServer [port] [stubs folder]
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each request goes through handle: the host comes from the absolute URI a proxied client sends,
 * else from the Host header without its port, and runs of slashes collapse to one. API paths lose
 * the /web prefix and are answered by answerApi from the api.json tree read once in the
 * constructor; a product-items param starting with "?" searches names case-blind, any other param
 * must equal a product's sheet. Other hosts get their page file. A null body becomes a 404 reading
 * "Not found", and the exchange is closed even when handling throws.
 */
public class StubServer {

    private static final String API_HOST = "api.example";
    private static final String API_PREFIX = "/web";

    private final File root;
    private final JsonObject data;
    private final HttpServer server;

    public StubServer(int port, File root) throws IOException {
        this.root = root;
        try (Reader reader = new InputStreamReader(
                new java.io.FileInputStream(new File(root, "data/api.json")), StandardCharsets.UTF_8)) {
            this.data = new JsonParser().parse(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File root = new File(args.length > 1 ? args[1] : "stubs");
        StubServer stubServer = new StubServer(port, root);
        stubServer.start();
        System.out.println("Stub server on 127.0.0.1:" + stubServer.getPort());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : hostHeader(exchange);
            String path = uri.getRawPath().replaceAll("/+", "/");
            if (API_HOST.equals(host)) {
                String body = answerApi(path.startsWith(API_PREFIX) ? path.substring(API_PREFIX.length()) : path,
                        queryOf(uri.getRawQuery()));
                send(exchange, body == null ? 404 : 200, "application/json", body);
            } else {
                File page = new File(new File(root, "sites/" + host),
                        uri.getRawQuery() == null ? path : path + "_" + uri.getRawQuery());
                send(exchange, page.isFile() ? 200 : 404, "text/html",
                        page.isFile() ? new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8) : null);
            }
        } finally {
            exchange.close();
        }
    }

    private static String hostHeader(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host == null ? "" : host.replaceAll(":\\d+$", "");
    }

    private static Map<String, String> queryOf(String rawQuery) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The JSON text of an API answer, or null for an unknown path.
     */
    String answerApi(String path, Map<String, String> query) {
        String locale = query.containsKey("locale") ? query.get("locale") : "en";
        List<Map<String, Object>> answer = new ArrayList<>();
        switch (path) {
            case "/schema/sheet-and-subgroup":
                for (JsonElement element : data.getAsJsonArray("groups")) {
                    JsonObject group = element.getAsJsonObject();
                    List<Map<String, Object>> subGroups = new ArrayList<>();
                    for (JsonElement subElement : group.getAsJsonArray("sub_groups")) {
                        JsonObject subGroup = subElement.getAsJsonObject();
                        Map<String, Object> sheet = new LinkedHashMap<>();
                        sheet.put("product_sheet_id", subGroup.get("id").getAsLong());
                        sheet.put("product_sheet_name", nameOf(subGroup, locale));
                        subGroups.add(sheet);
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("sheet_group_id", group.get("id").getAsLong());
                    row.put("sheet_group_name", nameOf(group, locale));
                    row.put("sub_groups", subGroups);
                    answer.add(row);
                }
                break;
            case "/schema/product-items":
                String param = query.containsKey("param") ? query.get("param") : "";
                for (JsonElement element : data.getAsJsonArray("products")) {
                    JsonObject product = element.getAsJsonObject();
                    String name = nameOf(product, locale);
                    boolean matches = param.startsWith("?")
                            ? name.toLowerCase(Locale.ROOT).contains(param.substring(1).toLowerCase(Locale.ROOT))
                            : param.equals(product.get("sheet").getAsString());
                    if (matches) {
                        Map<String, Object> row = new LinkedHashMap<>();
                        row.put("id", product.get("id").getAsLong());
                        row.put("name", name);
                        for (String nutrient : new String[]{"protein", "fat", "carbo", "kcal"}) {
                            row.put(nutrient, product.get(nutrient).getAsDouble());
                        }
                        row.put("color_status", statusColor(product.get("status").getAsString()));
                        answer.add(row);
                    }
                }
                break;
            case "/schema/status-item-info":
                for (JsonElement element : data.getAsJsonArray("statuses")) {
                    JsonObject status = element.getAsJsonObject();
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("id", status.get("id").getAsInt());
                    row.put("status", status.get("status").getAsString());
                    row.put("color_status", status.get("color").getAsString());
                    answer.add(row);
                }
                break;
            default:
                return null;
        }
        return new Gson().toJson(answer);
    }

    /**
     * The name in the asked language, else the English one.
     */
    private static String nameOf(JsonObject item, String locale) {
        JsonObject names = item.getAsJsonObject("name");
        return (names.has(locale) ? names.get(locale) : names.get("en")).getAsString();
    }

    private String statusColor(String statusName) {
        JsonArray statuses = data.getAsJsonArray("statuses");
        for (JsonElement element : statuses) {
            if (element.getAsJsonObject().get("status").getAsString().equals(statusName)) {
                return element.getAsJsonObject().get("color").getAsString();
            }
        }
        return null;
    }
}
