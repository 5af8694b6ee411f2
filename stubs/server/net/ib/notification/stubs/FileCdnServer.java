package net.ib.notification.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the maker's push file servers, which can't be had: the CDN (http://cdn.service.example/...) and the
 * file server (http://file.service.example:6404/...) that ib.ngm's FileDownloader fetches sender logos and push files
 * from, as GET /{FT_IMG|FT_VIDEO|FT_AUDIO}/<uuid>. Both names resolve to 127.0.0.3 (stubs/hosts), so the CDN's port 80
 * does not meet WebPageServer's. It answers with the bytes it was given for that type and key, with Content-Length,
 * and 404 for a key it does not hold.
 */
public class FileCdnServer {

    private HttpServer cdn;
    private HttpServer file;
    /** "FT_IMG/<uuid>" -> bytes. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    /** Paths asked for, in order, with the port they came to. */
    public final java.util.List<String> requests = new java.util.ArrayList<String>();

    public FileCdnServer start() throws IOException {
        cdn = HttpServer.create(new InetSocketAddress(InetAddress.getByName("cdn.service.example"), 80), 0);
        cdn.createContext("/", this::serve);
        cdn.start();
        file = HttpServer.create(new InetSocketAddress(InetAddress.getByName("file.service.example"), 6404), 0);
        file.createContext("/", this::serve);
        file.start();
        return this;
    }

    public FileCdnServer put(String type, String uuid, byte[] bytes) {
        synchronized (files) {
            files.put(type + "/" + uuid, bytes);
        }
        return this;
    }

    public void stop() {
        cdn.stop(0);
        file.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring(1);
        byte[] bytes;
        synchronized (files) {
            requests.add(exchange.getLocalAddress().getPort() + " " + key);
            bytes = "GET".equals(exchange.getRequestMethod()) ? files.get(key) : null;
        }
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }
}
