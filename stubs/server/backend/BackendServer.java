/*
 * Stand-in for the app's web back end and its update server (not the real servers): one HTTP
 * server on 127.0.0.1:80, reached as app.example through stubs/hosts, with the data given at its
 * start: draws per month, winners and the latest version.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {

    private final Gson gson = new Gson();
    private final int drawsPerMonth;
    private final List<Map<String, String>> winners;
    private final Map<String, Object> latestVersion;
    /** session id to the mobile that logged in */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** mobile to the draws it has left this month */
    private final Map<String, Integer> draws = new ConcurrentHashMap<>();
    private HttpServer server;
    /** the Cookie header of the last update check, as the app sent it */
    public volatile String lastUpdateCookie;

    public BackendServer(int drawsPerMonth, List<Map<String, String>> winners, Map<String, Object> latestVersion) {
        this.drawsPerMonth = drawsPerMonth;
        this.winners = winners;
        this.latestVersion = latestVersion;
    }

    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/cysh/user!login", ex -> {
            String session = UUID.randomUUID().toString();
            sessions.put(session, query(ex).get("mobile"));
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + session + "; Path=/cysh");
            send(ex, 200, "{\"code\":0}");
        });
        server.createContext("/cysh/person.html", ex -> {
            String mobile = sessionMobile(ex);
            if (mobile == null) {
                ex.getResponseHeaders().add("Location", "/cysh/login.html");
                send(ex, 302, "");
            } else {
                send(ex, 200, "<html><body>" + mobile + "</body></html>");
            }
        });
        server.createContext("/cysh/user!lottery", ex -> {
            Map<?, ?> model = gson.fromJson(query(ex).get("model"), Map.class);
            String mobile = String.valueOf(model.get("mobile"));
            int left = draws.getOrDefault(mobile, drawsPerMonth);
            if (left > 0) {
                draws.put(mobile, left - 1);
            }
            send(ex, 200, gson.toJson(Collections.singletonMap("model", Collections.singletonMap("lefttimes", left))));
        });
        server.createContext("/cysh/user!winners", ex ->
                send(ex, 200, gson.toJson(Collections.singletonMap("model", winners))));
        server.createContext("/upd/cysh.php", ex -> {
            lastUpdateCookie = ex.getRequestHeaders().getFirst("Cookie");
            ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + UUID.randomUUID() + "; Path=/");
            send(ex, 200, gson.toJson(latestVersion));
        });
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private String sessionMobile(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) {
                    return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> params = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return params;
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
