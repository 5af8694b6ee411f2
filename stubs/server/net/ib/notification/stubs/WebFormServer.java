package net.ib.notification.stubs;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's HTTPS form endpoints, which can't be had: the notice check
 * (notice.example/API/chkNoticePush.php), the inquiry (inquiry.example/API/reqInquiry.php), the web-to-phone login
 * and logout (w2p.example/API/W2P_resLogin.php, W2P_reqLogout.php) and the log report
 * (logreport.example/API/resLogReport.php), the invite (invite.example/API/resInvitedKakao.php); and for Google's userinfo (www.googleapis.com/oauth2/v2/userinfo), which
 * needs Google's sign-in. These host names all resolve to 127.0.0.1 (stubs/hosts), so one server on port 443 serves
 * them. It keeps the forms and reports it was sent, the push tokens it knows, the Google accounts linked to push
 * tokens and the Google access tokens with the account each was made for, and answers with the JSON the app reads.
 * It serves with the keystore the build makes (the JVM's trust store).
 */
public class WebFormServer {

    private HttpsServer server;
    public final List<Map<String, String>> notices = new ArrayList<Map<String, String>>();
    public final List<Map<String, String>> inquiries = new ArrayList<Map<String, String>>();
    public final Map<String, String> linkedAccounts = new HashMap<String, String>();
    /** Push tokens registered with the push server; W2P login accepts only these. */
    public final Set<String> pushTokens = new HashSet<String>();
    /** Google access token -> the account (e-mail) it was made for. */
    public final Map<String, String> googleTokens = new HashMap<String, String>();
    /** Access tokens that userinfo was asked for, in order. */
    public final List<String> userInfoTokens = new ArrayList<String>();
    /** Invites posted: each an inviter's number and the invitee's (InvitorPNO, KakaoPNO). */
    public final List<String[]> invites = new ArrayList<String[]>();
    /** Uploaded log reports: BoardID -> bodies. */
    public final Map<String, List<String>> reports = new HashMap<String, List<String>>();

    public WebFormServer start() throws Exception {
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("notice.example"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext("/API/chkNoticePush.php", this::notice);
        server.createContext("/API/reqInquiry.php", this::inquiry);
        server.createContext("/API/W2P_resLogin.php", this::login);
        server.createContext("/API/W2P_reqLogout.php", this::logout);
        server.createContext("/API/resLogReport.php", this::logReport);
        server.createContext("/API/resInvitedKakao.php", this::invite);
        server.createContext("/oauth2/v2/userinfo", this::userInfo);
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

    private void login(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject answer = new JsonObject();
        synchronized (this) {
            String token = form.get("PushToken");
            String email = null;
            try {
                email = JsonParser.parseString(form.get("UserInfo")).getAsJsonObject().get("email").getAsString();
            } catch (RuntimeException e) {
                // no user info, or no e-mail in it
            }
            boolean ok = token != null && pushTokens.contains(token) && email != null;
            if (ok) linkedAccounts.put(token, email);
            answer.addProperty("Success", ok);
            answer.addProperty("ErrorMsg", ok ? "" : email == null ? "UserInfo missing" : "Unknown PushToken");
            answer.addProperty("Status", ok ? "LOGIN" : "FAIL");
        }
        reply(exchange, answer);
    }

    private void logout(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject answer = new JsonObject();
        synchronized (this) {
            String token = form.get("PushToken");
            boolean ok = token != null && form.get("Email") != null && form.get("Email").equals(linkedAccounts.get(token));
            if (ok) linkedAccounts.remove(token);
            answer.addProperty("Success", ok);
            answer.addProperty("ErrorMsg", ok ? "" : "Not logged in");
        }
        reply(exchange, answer);
    }

    private void logReport(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String body = new String(RpcServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject answer = new JsonObject();
        synchronized (this) {
            boolean ok = !body.isEmpty() && query.containsKey("BoardID");
            if (ok) {
                if (!reports.containsKey(query.get("BoardID"))) reports.put(query.get("BoardID"), new ArrayList<String>());
                reports.get(query.get("BoardID")).add(body);
            }
            answer.addProperty("Success", ok ? "true" : "false");
        }
        reply(exchange, answer);
    }

    private void invite(HttpExchange exchange) throws IOException {
        Map<String, String> form = form(exchange);
        JsonObject answer = new JsonObject();
        synchronized (this) {
            boolean ok = form.get("InvitorPNO") != null && !form.get("InvitorPNO").isEmpty() && form.containsKey("KakaoPNO");
            if (ok) invites.add(new String[] {form.get("InvitorPNO"), form.get("KakaoPNO")});
            answer.addProperty("Success", ok ? "true" : "false");
        }
        reply(exchange, answer);
    }

    private void userInfo(HttpExchange exchange) throws IOException {
        String email;
        synchronized (this) {
            userInfoTokens.add(query(exchange).get("access_token"));
            email = googleTokens.get(query(exchange).get("access_token"));
        }
        JsonObject answer = new JsonObject();
        if (email == null) {
            JsonObject error = new JsonObject();
            error.addProperty("code", 401);
            error.addProperty("message", "Invalid Credentials");
            answer.add("error", error);
            byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(401, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
            return;
        }
        String name = email.substring(0, email.indexOf('@') < 0 ? email.length() : email.indexOf('@'));
        answer.addProperty("id", Integer.toString(email.hashCode() & 0x7fffffff));
        answer.addProperty("email", email);
        answer.addProperty("name", name);
        answer.addProperty("given_name", name);
        answer.addProperty("locale", "en");
        reply(exchange, answer);
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new LinkedHashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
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
