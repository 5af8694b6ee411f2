package net.ib.notification.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the maker's JSON-RPC hosts (ads.notification / api on 6701, ass.notification / verify on 6601),
 * which can't be had. It reads the app's envelope (raw "jsonbody=" + JSON, body as a JSON string, method_id) and
 * answers from what it holds: tuples per template with their modify times (GetTuples, InsertTuples), and lists of
 * safe and dangerous URLs and numbers (Verify*, reports add to the dangerous ones). Answers carry body as a nested
 * object and charset=UTF-8.
 */
public class RpcServer {

    public static final int GET_TUPLES = 1843322994;
    public static final int INSERT_TUPLES = 236384018;
    public static final int REPORT_DANGER_URL = 1815561057;
    public static final int REPORT_DANGER_PHONE_NUMBER = 304384236;
    public static final int VERIFY_URL = 2042942893;
    public static final int VERIFY_PHONE_NUMBER = 1441376636;

    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private final Map<String, List<JsonObject>> tuples = new LinkedHashMap<String, List<JsonObject>>();
    public final Set<String> safe = new HashSet<String>();
    public final Set<String> dangerous = new HashSet<String>();
    public final List<String> requests = new ArrayList<String>();
    private long clock = 1;

    /** Listens on both ports the app uses, on the address its host names resolve to. */
    public RpcServer start() throws IOException {
        InetAddress address = InetAddress.getByName("ads.notification.example");
        for (int port : new int[] { 6701, 6601 }) {
            HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
            server.createContext("/api.json", this::handle);
            server.start();
            servers.add(server);
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) server.stop(0);
    }

    /** Stores a tuple under a template; a later modify time than every earlier one. */
    public synchronized long putTuple(String template, String tupleId, JsonObject entity, boolean deleted) {
        JsonObject tuple = new JsonObject();
        tuple.addProperty("create_time", 0);
        tuple.addProperty("modify_time", clock++);
        tuple.addProperty("tuple_id", tupleId);
        tuple.addProperty("template_id", template);
        tuple.addProperty("deleted", deleted);
        tuple.add("entity", entity);
        List<JsonObject> list = tuples.get(template);
        if (list == null) tuples.put(template, list = new ArrayList<JsonObject>());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get("tuple_id").getAsString().equals(tupleId)) list.remove(i--);
        }
        list.add(tuple);
        return tuple.get("modify_time").getAsLong();
    }

    public synchronized List<JsonObject> tuples(String template) {
        List<JsonObject> list = tuples.get(template);
        return list == null ? new ArrayList<JsonObject>() : list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String raw = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject answer;
        int status = 200;
        try {
            if (!raw.startsWith("jsonbody=")) throw new IllegalArgumentException("no jsonbody");
            JsonObject envelope = JsonParser.parseString(raw.substring("jsonbody=".length())).getAsJsonObject();
            JsonObject request = JsonParser.parseString(envelope.get("body").getAsString()).getAsJsonObject();
            synchronized (this) {
                requests.add(raw);
                answer = answer(envelope.get("method_id").getAsInt(), request);
            }
        } catch (RuntimeException e) {
            answer = new JsonObject();
            answer.add("response_code", code(1, String.valueOf(e.getMessage())));
            status = 400;
        }
        byte[] out = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private JsonObject answer(int methodId, JsonObject request) {
        JsonObject body = new JsonObject();
        switch (methodId) {
            case GET_TUPLES: {
                String template = request.getAsJsonObject("template").get("template_name").getAsString();
                long since = request.has("modify_time") ? request.get("modify_time").getAsLong() : 0;
                JsonArray found = new JsonArray();
                for (JsonObject tuple : tuples(template)) {
                    if (tuple.get("modify_time").getAsLong() > since) found.add(tuple);
                }
                body.add("tuples", found);
                JsonObject page = new JsonObject();
                page.addProperty("now_num", found.size());
                page.addProperty("total_num", found.size());
                body.add("page_info", page);
                break;
            }
            case INSERT_TUPLES: {
                String template = request.getAsJsonObject("template").get("template_name").getAsString();
                JsonObject entity = JsonParser.parseString(request.get("entity").getAsString()).getAsJsonObject();
                putTuple(template, "t" + clock, entity, false);
                break;
            }
            case REPORT_DANGER_URL:
                for (JsonElement url : request.getAsJsonArray("urlString")) dangerous.add(url.getAsString());
                break;
            case REPORT_DANGER_PHONE_NUMBER:
                for (JsonElement number : request.getAsJsonArray("phoneNumber")) dangerous.add(number.getAsString());
                break;
            case VERIFY_URL:
                body.add("verifyResult", verify(request.getAsJsonArray("urlString"), "url"));
                break;
            case VERIFY_PHONE_NUMBER:
                body.add("verifyResult", verify(request.getAsJsonArray("phoneNumberString"), "phoneNumber"));
                break;
            default:
                throw new IllegalArgumentException("unknown method " + methodId);
        }
        body.add("response_code", code(0, ""));
        JsonObject answer = new JsonObject();
        answer.add("body", body);
        answer.add("response_code", code(0, ""));
        return answer;
    }

    private JsonArray verify(JsonArray items, String key) {
        JsonArray results = new JsonArray();
        for (JsonElement item : items) {
            String value = item.getAsString();
            JsonObject result = new JsonObject();
            result.addProperty(key, value);
            result.addProperty("result", dangerous.contains(value) ? "BLACKLIST" : safe.contains(value) ? "WHITELIST" : "UNKNOWN");
            if ("url".equals(key)) result.addProperty("isShortUrl", false);
            results.add(result);
        }
        return results;
    }

    private static JsonObject code(int code, String message) {
        JsonObject responseCode = new JsonObject();
        responseCode.addProperty("code", code);
        responseCode.addProperty("message", message);
        return responseCode;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
