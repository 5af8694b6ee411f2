package net.ib.notification.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the maker's web pages that the app shows in its WebView, which can't be had: the notice
 * (app.example/Notice.php, blog.example/notice), the Q&A (support.example/Request.php?Section=QNA) and the event
 * pages. These host names resolve to 127.0.0.1 (stubs/hosts), so one plain HTTP server on port 80 serves them all.
 * Each page is plain HTML whose script asks the app's bridge ("android") for the version and the phone number, shows
 * the answers (resInfo, resPN, resContacts) and has buttons for the phone book and for closing.
 */
public class WebPageServer {

    private HttpServer server;

    public WebPageServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("app.example"), 80), 0);
        server.createContext("/", this::page);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void page(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String html = "<html><head><title>" + path + "</title></head><body>\n"
                + "<h1>" + exchange.getRequestHeaders().getFirst("Host") + path + "</h1>\n"
                + "<p id=\"ver\"></p><p id=\"pn\"></p><p id=\"contacts\"></p>\n"
                + "<button onclick=\"android.reqContacts('')\">contacts</button>\n"
                + "<button onclick=\"android.close()\">close</button>\n"
                + "<script>\n"
                + "function resInfo(k, v) { document.getElementById('ver').textContent = k + ' ' + v; }\n"
                + "function resPN(pn) { document.getElementById('pn').textContent = pn; }\n"
                + "function resContacts(json) { document.getElementById('contacts').textContent = json; }\n"
                + "android.reqInfo('AppVer');\n"
                + "android.reqPN();\n"
                + "</script></body></html>\n";
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }
}
