/*
 * Builds an HTTP POST whose request line is replaced by a custom one and which always carries a
 * fixed carrier header. The parsed URI is stored so the request line can read it back.
 */
package net.ib.mms.http;

import java.net.URI;

import org.apache.http.RequestLine;
import org.apache.http.client.methods.HttpPost;

public class MmsPostRequest extends HttpPost {
    URI uri = null;
    RequestLine requestLine;

    public MmsPostRequest(String url) {
        super(url);
        uri = URI.create(url);
        requestLine = new MmsRequestLine(this);
        addHeader("Device-MCC_MNC", "45006");
    }

    @Override
    public RequestLine getRequestLine() {
        return requestLine;
    }
}
