package net.ib.notification.stubs;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's HTTPS form endpoints, which can't be had: the notice check
 * (notice.example/API/chkNoticePush.php) and the inquiry (inquiry.example/API/reqInquiry.php). It keeps the forms it
 * was sent and the Google accounts linked to push tokens, and answers with the JSON the app reads. It serves with the
 * keystore the build makes (the JVM's trust store).
 */
public class WebFormServer {

    private HttpsServer server;
    public final List<Map<String, String>> notices = new ArrayList<Map<String, String>>();
    public final List<Map<String, String>> inquiries = new ArrayList<Map<String, String>>();
    public final Map<String, String> linkedAccounts = new HashMap<String, String>();

    public WebFormServer start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("notice.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/API/chkNoticePush.php", this::notice);
        server.createContext("/API/reqInquiry.php", this::inquiry);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void notice(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject answer = new JsonObject();
        synchronized (this) {
            notices.add(form);
            String token = form.get("PushToken");
            answer.addProperty("Success", token != null && !token.isEmpty());
            answer.addProperty("ErrorMsg", token == null || token.isEmpty() ? "PushToken missing" : "");
            if (token != null && linkedAccounts.containsKey(token)) {
                answer.addProperty("GoogleAccount", linkedAccounts.get(token));
            }
        }
        reply(exchange, answer);
    }

    private void inquiry(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject answer = new JsonObject();
        synchronized (this) {
            String content = form.get("Content");
            boolean ok = content != null && !content.trim().isEmpty() && form.containsKey("PushToken");
            if (ok) inquiries.add(form);
            answer.addProperty("Success", ok ? "true" : "false");
        }
        reply(exchange, answer);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        String body = new String(RpcServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }
}
