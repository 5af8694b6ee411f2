package net.ib.mms.http;

import org.apache.http.HttpVersion;
import org.apache.http.ProtocolVersion;
import org.apache.http.RequestLine;

/**
 * Request line for MmsPostRequest: it gives the owner's parsed URI, HTTP/1.1, and a method string
 * that adds a fixed path and a trailing space after the word POST.
 */
class MmsRequestLine implements RequestLine {
    final MmsPostRequest owner;

    MmsRequestLine(MmsPostRequest owner) {
        this.owner = owner;
    }

    public String getUri() {
        return this.owner.uri.toString();
    }

    public ProtocolVersion getProtocolVersion() {
        return HttpVersion.HTTP_1_1;
    }

    @Override
    public String getMethod() {
        return "POST /lguplus_oms_mms ";
    }
}
