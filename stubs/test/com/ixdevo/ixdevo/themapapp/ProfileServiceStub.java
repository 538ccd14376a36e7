// Stand-in for the profile web service (https://www.profile-service.example/), which can't be had
// here: keeps its records in memory and answers as the app reads it, {"user2details":[{"Status":"1"}]}.
// The app keeps its URLs; start() has the JVM open https URLs at this server (its port in the system
// property profile.service.port), over plain HTTP as the stand-in has no certificate. It routes on
// the request path.
package com.ixdevo.ixdevo.themapapp;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public final class ProfileServiceStub {

    /** phone -> {name, phone, email} */
    public final Map<String, String[]> users = new ConcurrentHashMap<>();
    /** {phone, feedback} */
    public final List<String[]> feedback = new ArrayList<>();
    /** While set, answers wait until it is counted down. */
    public volatile CountDownLatch hold;
    private final HttpServer server;

    private ProfileServiceStub() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ProfileServiceStub start() throws IOException {
        ProfileServiceStub stub = new ProfileServiceStub();
        System.setProperty("profile.service.port", String.valueOf(stub.server.getAddress().getPort()));
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger("profile.service.port"), url.getFile()).openConnection();
                }
            });
        } catch (Error alreadySet) {
            // by an earlier test sandbox in this JVM; it reads the port anew on each request
        }
        return stub;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        CountDownLatch wait = hold;
        if (wait != null) {
            try {
                wait.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
        }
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
