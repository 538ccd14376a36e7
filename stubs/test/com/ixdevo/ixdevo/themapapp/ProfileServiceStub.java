// Stand-in for the profile web service (http://www.profile-service.example/), which can't be had
// here: keeps its records in memory and answers as the app reads it, {"user2details":[{"Status":"1"}]}.
// The app keeps its URLs; start() points the JVM's standard proxy setting at this server, which
// routes on the request path.
package com.ixdevo.ixdevo.themapapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileServiceStub {

    /** phone -> {name, phone, email} */
    public final Map<String, String[]> users = new ConcurrentHashMap<>();
    /** {phone, feedback} */
    public final List<String[]> feedback = new ArrayList<>();
    private final HttpServer server;

    private ProfileServiceStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ProfileServiceStub start() throws IOException {
        ProfileServiceStub stub = new ProfileServiceStub();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String phone = form.getOrDefault("U1Phone", "");
        boolean done;
        switch (exchange.getRequestURI().getPath()) {
            case "/insertrecord.php":
                done = !phone.isEmpty();
                if (done) users.put(phone, new String[]{form.get("U1Name"), phone, form.get("U1Email")});
                break;
            case "/deleterecord.php":
                done = users.remove(phone) != null;
                break;
            case "/feedback.php":
                done = !form.getOrDefault("Feedback", "").isEmpty();
                if (done) synchronized (feedback) { feedback.add(new String[]{phone, form.get("Feedback")}); }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] answer = ("{\"user2details\":[{\"Status\":\"" + (done ? 1 : 0) + "\"}]}").getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
