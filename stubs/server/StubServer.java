/*
 * Stand-in for the app's REST server, which can't be had here. It serves on localhost at the
 * port of the url_* strings, from data.json and the PNGs in img/ beside this file:
 *   GET  /moods                                         all moods
 *   GET  /mood/{moodId}/activity                        categories of that mood
 *   GET  /activity/{categoryId}/activitysubtypes        sub-categories of that category
 *   GET  /activitysubtype/{id}/pincode/area?pincode=P&area=A   places of that sub-category at P, A
 *   POST /register (name, mobile, pincode, area)        stores or updates the user by mobile
 *   POST /login (mobile)                                the stored user, or 404
 *   GET  /img/{name}.png                                an image
 * The tests and the start command run it in their own process.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer implements HttpHandler {
    public static final int PORT = 47811;
    private static final File DIR = new File("stubs/server");

    private final HttpServer http;
    private final JSONObject data;
    private final Map<String, JSONObject> users = new HashMap<>();

    private StubServer() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8));
        JSONArray seeded = data.getJSONArray("users");
        for (int i = 0; i < seeded.length(); i++)
            users.put(seeded.getJSONObject(i).getString("mobile"), seeded.getJSONObject(i));
        http = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
        http.createContext("/", this);
        http.start();
    }

    public static StubServer start() throws IOException, JSONException {
        return new StubServer();
    }

    public void stop() {
        http.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        String form = "POST".equals(exchange.getRequestMethod())
                ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
                : exchange.getRequestURI().getRawQuery();
        Map<String, String> fields = decode(form);
        String resource = path.length > 1 ? path[1] : "";
        Object answer = null;
        try {
            if (resource.equals("moods")) {
                answer = data.getJSONArray("moods");
            } else if (resource.equals("mood") && path.length == 4 && path[3].equals("activity")) {
                answer = select("categories", "moodId", path[2]);
            } else if (resource.equals("activity") && path.length == 4 && path[3].equals("activitysubtypes")) {
                answer = select("subCategories", "categoryId", path[2]);
            } else if (resource.equals("activitysubtype") && path.length == 5) {
                answer = select("places", "subCategoryId", path[2],
                        "Pincode", fields.get("pincode"), "Area", fields.get("area"));
            } else if (resource.equals("register")) {
                JSONObject user = new JSONObject();
                for (String key : new String[]{"name", "mobile", "pincode", "area"})
                    user.put(key, fields.get(key));
                users.put(fields.get("mobile"), user);
                answer = user;
            } else if (resource.equals("login")) {
                answer = users.get(fields.get("mobile"));
            } else if (resource.equals("img") && path.length == 3) {
                File image = new File(DIR, "img/" + new File(path[2]).getName());
                if (image.isFile()) {
                    send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                    return;
                }
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (answer == null)
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else
            send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The items of a data.json table whose fields equal the given values, given as field, value
     * pairs.
     */
    private JSONArray select(String table, String... fieldValues) throws JSONException {
        JSONArray all = data.getJSONArray(table), found = new JSONArray();
        outer:
        for (int i = 0; i < all.length(); i++) {
            JSONObject item = all.getJSONObject(i);
            for (int f = 0; f < fieldValues.length; f += 2)
                if (!item.getString(fieldValues[f]).equals(fieldValues[f + 1]))
                    continue outer;
            found.put(item);
        }
        return found;
    }

    private static Map<String, String> decode(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form != null)
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2)
                    fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        return fields;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        // No kept-alive connections: the tests stop and start the server between them.
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
