/*
 * Stand-in for the app's Parse back end (see README), a sign-in service that cannot be had here: a small
 * server on loopback, on the JDK's HTTP server, that answers the REST calls the Parse SDK makes for what the
 * app does (sign up, log in, the current user, saving the user's fields, log out, password reset) from an
 * in-memory user store.
 */
package parseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public class ParseServer {

    private static final String MOUNT = "/parse/";

    private final HttpServer server;
    private final Map<String, JSONObject> usersById = new HashMap<>();
    private final Map<String, String> userIdsBySession = new HashMap<>();
    private final Map<String, String> passwordsById = new HashMap<>();

    private ParseServer(HttpServer server) {
        this.server = server;
    }

    /**
     * Starts a server on the loopback port; its URL is http://127.0.0.1:port/parse/.
     */
    public static ParseServer start(int port) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ParseServer parseServer = new ParseServer(httpServer);
        httpServer.createContext(MOUNT, exchange -> parseServer.handle(exchange));
        httpServer.start();
        return parseServer;
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The stored fields of the user with this name (no password), or null.
     */
    public synchronized JSONObject findUser(String username) {
        for (JSONObject user : usersById.values()) {
            if (username.equals(user.optString("username"))) {
                return user;
            }
        }
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JSONObject response;
        try {
            JSONObject body = readBody(exchange);
            String method = body.has("_method") ? body.getString("_method") : exchange.getRequestMethod();
            body.remove("_method");
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    String[] parts = pair.split("=", 2);
                    body.put(URLDecoder.decode(parts[0], "UTF-8"), parts.length > 1 ? URLDecoder.decode(parts[1], "UTF-8") : "");
                }
            }
            String path = exchange.getRequestURI().getPath().substring(MOUNT.length());
            // Only the session token header is read; Parse Server also answers 403 unauthorized
            // when X-Parse-Application-Id is missing or wrong, which this stub never checks.
            String session = exchange.getRequestHeaders().getFirst("X-Parse-Session-Token");
            synchronized (this) {
                response = route(method, path, body, session);
            }
            status = response.has("code") ? 400 : response.has("createdAt") && !response.has("username") ? 201 : 200;
            if (response.optInt("code") == 101) {
                status = 404;
            }
        } catch (JSONException e) {
            status = 400;
            response = error(107, "bad json: " + e.getMessage());
        }
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String method, String path, JSONObject body, String session) throws JSONException {
        if ("POST".equals(method) && ("classes/_User".equals(path) || "users".equals(path))) {
            return signUp(body);
        } else if ("GET".equals(method) && "login".equals(path)) {
            // Log-in is routed only as GET, and empty credentials give 101; Parse Server also
            // accepts POST and answers 200 or 201 for a missing username or password.
            return logIn(body.optString("username"), body.optString("password"));
        } else if ("GET".equals(method) && "users/me".equals(path)) {
            String id = userIdsBySession.get(session);
            return id == null ? error(209, "invalid session token") : userWithSession(id, session);
        } else if (path.startsWith("classes/_User/")) {
            String id = path.substring("classes/_User/".length());
            if (!usersById.containsKey(id)) {
                return error(101, "Object not found.");
            } else if ("GET".equals(method)) {
                return new JSONObject(usersById.get(id).toString());
            } else if ("PUT".equals(method)) {
                return id.equals(userIdsBySession.get(session)) ? update(id, body)
                        : error(206, "cannot modify user " + id);
            }
        } else if ("POST".equals(method) && "logout".equals(path)) {
            userIdsBySession.remove(session);
            return new JSONObject();
        } else if ("POST".equals(method) && "requestPasswordReset".equals(path)) {
            for (JSONObject user : usersById.values()) {
                if (body.optString("email").equals(user.optString("email"))) {
                    return new JSONObject();
                }
            }
            return error(205, "No user found with email " + body.optString("email") + ".");
        }
        return error(119, "unsupported: " + method + " " + path);
    }

    private JSONObject signUp(JSONObject body) throws JSONException {
        String username = body.optString("username");
        String password = body.optString("password");
        if (username.isEmpty() || password.isEmpty()) {
            return error(username.isEmpty() ? 200 : 201, username.isEmpty() ? "missing username" : "missing password");
        } else if (findUser(username) != null) {
            return error(202, "Account already exists for this username.");
        }
        String id = UUID.randomUUID().toString().substring(0, 10);
        String now = now();
        JSONObject user = new JSONObject();
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"password".equals(key) && !"ACL".equals(key)) {
                user.put(key, body.get(key));
            }
        }
        user.put("objectId", id).put("createdAt", now).put("updatedAt", now);
        usersById.put(id, user);
        passwordsById.put(id, password);
        String session = newSession(id);
        return new JSONObject().put("objectId", id).put("createdAt", now).put("sessionToken", session);
    }

    private JSONObject logIn(String username, String password) throws JSONException {
        JSONObject user = findUser(username);
        if (user == null || !password.equals(passwordsById.get(user.getString("objectId")))) {
            return error(101, "Invalid username/password.");
        }
        String id = user.getString("objectId");
        return userWithSession(id, newSession(id));
    }

    private JSONObject update(String id, JSONObject body) throws JSONException {
        JSONObject user = usersById.get(id);
        for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = body.get(key);
            // Of the __op operations only Delete is applied; others, such as Increment, are stored
            // as the raw object, whereas Parse Server applies them.
            if (value instanceof JSONObject && "Delete".equals(((JSONObject) value).optString("__op"))) {
                user.remove(key);
            } else if ("password".equals(key)) {
                passwordsById.put(id, String.valueOf(value));
            } else if (!"ACL".equals(key)) {
                user.put(key, value);
            }
        }
        String now = now();
        user.put("updatedAt", now);
        return new JSONObject().put("updatedAt", now);
    }

    private JSONObject userWithSession(String id, String session) throws JSONException {
        return new JSONObject(usersById.get(id).toString()).put("sessionToken", session);
    }

    private String newSession(String id) {
        String session = "r:" + UUID.randomUUID().toString().replace("-", "");
        userIdsBySession.put(session, id);
        return session;
    }

    private static JSONObject error(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    private static JSONObject readBody(HttpExchange exchange) throws IOException, JSONException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, read);
            }
        }
        String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        return text.isEmpty() ? new JSONObject() : new JSONObject(text);
    }
}
