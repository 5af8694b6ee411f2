package net.ib.notification.stubs;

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
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the carriers' MMSCs (omms.nate.com and mmsc.ktfwing.com on 9082, omammsc.uplus.co.kr
 * on 9084, and the SKT proxy smart.nate.com on 9093, which gets absolute request targets), which
 * can't be had. It takes the POSTed m-send-req (WAP-209 headers, WSP multipart body), keeps what it
 * parsed (type, transaction id, From, To, parts) and answers an m-send-conf: Response-Status Ok
 * with a message id for a well-formed request, 0xE3 (address unresolved) when a recipient is
 * neither "<digits>/TYPE=PLMN" nor an e-mail address, 0xE2 (format corrupt) for anything it can't
 * read. Setting httpStatus to other than 200 refuses every request at the HTTP level.
 */
public class MmscServer {

    /** One part of the multipart body. */
    public static class Part {
        public String contentType;
        public int charset;
        public String contentId;
        public String contentLocation;
        public byte[] data;
    }

    /** One POST as the stand-in saw and read it. */
    public static class Request {
        public String target;
        public Map<String, List<String>> headers;
        public byte[] pdu;
        public int messageType = -1;
        public String transactionId;
        public int version = -1;
        public String from;
        public final List<String> to = new ArrayList<String>();
        public String contentType;
        public final List<Part> parts = new ArrayList<Part>();
        public int status;
    }

    public volatile int httpStatus = 200;
    public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
    private final List<HttpServer> servers = new ArrayList<HttpServer>();
    private int messageCount = 0;

    /** Listens on every MMSC and proxy port, on the address the carriers' host names resolve to. */
    public MmscServer start() throws IOException {
        InetAddress address = InetAddress.getByName("mmsc.ktfwing.com");
        for (int port : new int[] { 9082, 9084, 9093 }) {
            HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
            server.createContext("/", this::handle);
            server.start();
            servers.add(server);
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.target = exchange.getRequestURI().toString();
        request.headers = exchange.getRequestHeaders();
        request.pdu = readAll(exchange.getRequestBody());
        byte[] answer = new byte[0];
        int code = httpStatus;
        if (!"POST".equals(exchange.getRequestMethod())) {
            code = 405;
        }
        if (code == 200) {
            request.status = parse(request);
            answer = sendConf(request);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.wap.mms-message");
        }
        requests.add(request);
        exchange.sendResponseHeaders(code, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private byte[] sendConf(Request request) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x8C);
        out.write(0x81);
        if (request.transactionId != null) {
            out.write(0x98);
            writeText(out, request.transactionId);
        }
        out.write(0x8D);
        out.write(0x92);
        out.write(0x92);
        out.write(request.status);
        if (request.status == 0x80) {
            out.write(0x8B);
            synchronized (this) {
                writeText(out, "M" + (++messageCount));
            }
        }
        return out.toByteArray();
    }

    private static void writeText(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
        out.write(0);
    }

    /** Reads the m-send-req into the request and returns the Response-Status it earns. */
    private int parse(Request request) {
        Reader in = new Reader(request.pdu);
        try {
            while (request.contentType == null) {
                int field = in.octet();
                switch (field) {
                case 0x8C: request.messageType = in.octet(); break;
                case 0x98: request.transactionId = in.text(); break;
                case 0x8D: request.version = in.octet() & 0x7F; break;
                case 0x89: {
                    int end = in.valueLength() + in.pos;
                    int token = in.octet();
                    request.from = token == 0x80 ? in.encodedString() : "insert-address-token";
                    if (in.pos != end) {
                        return 0xE2;
                    }
                    break;
                }
                case 0x97: request.to.add(in.encodedString()); break;
                case 0x84: request.contentType = in.contentType(null); break;
                default: in.skipValue(); break;
                }
            }
            if ((request.pdu[0] & 0xFF) != 0x8C || request.messageType != 0x80 || request.transactionId == null || request.version < 0x10
                    || request.from == null || request.to.isEmpty()) {
                return 0xE2;
            }
            int count = (int) in.uintvar();
            for (int i = 0; i < count; i++) {
                Part part = new Part();
                int headersLength = (int) in.uintvar();
                int dataLength = (int) in.uintvar();
                int headersEnd = in.pos + headersLength;
                part.contentType = in.contentType(part);
                while (in.pos < headersEnd) {
                    int field = in.octet();
                    if (field == 0xC0) {
                        part.contentId = in.text().replaceFirst("^\"", "");
                    } else if (field == 0x8E) {
                        part.contentLocation = in.text();
                    } else {
                        in.skipValue();
                    }
                }
                if (in.pos != headersEnd) {
                    return 0xE2;
                }
                part.data = in.bytes(dataLength);
                request.parts.add(part);
            }
            if (in.pos != request.pdu.length) {
                return 0xE2;
            }
        } catch (RuntimeException e) {
            return 0xE2;
        }
        for (String to : request.to) {
            if (!to.matches("\\+?[0-9*#]+/TYPE=PLMN") && !to.matches("[^@\\s]+@[^@\\s]+")) {
                return 0xE3;
            }
        }
        return 0x80;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) != -1;) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** WSP value reader; runs past the end throw ArrayIndexOutOfBoundsException. */
    private static class Reader {
        final byte[] pdu;
        int pos = 0;

        Reader(byte[] pdu) {
            this.pdu = pdu;
        }

        int octet() {
            return pdu[pos++] & 0xFF;
        }

        long uintvar() {
            long value = 0;
            int octet;
            do {
                octet = octet();
                value = (value << 7) | (octet & 0x7F);
            } while ((octet & 0x80) != 0);
            return value;
        }

        int valueLength() {
            int first = octet();
            return first == 0x1F ? (int) uintvar() : first;
        }

        byte[] bytes(int length) {
            if (length < 0 || pos + length > pdu.length) {
                throw new ArrayIndexOutOfBoundsException(length);
            }
            byte[] out = new byte[length];
            System.arraycopy(pdu, pos, out, 0, length);
            pos += length;
            return out;
        }

        /** Text-string up to its 0, without a 0x7F quote. */
        String text() {
            return text(StandardCharsets.UTF_8.name());
        }

        String text(String charset) {
            if ((pdu[pos] & 0xFF) == 0x7F) {
                pos++;
            }
            int start = pos;
            while (pdu[pos] != 0) {
                pos++;
            }
            pos++;
            try {
                return new String(pdu, start, pos - 1 - start, charset);
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalArgumentException(e);
            }
        }

        long integer() {
            int first = octet();
            if (first >= 0x80) {
                return first & 0x7F;
            }
            long value = 0;
            for (int i = 0; i < first; i++) {
                value = (value << 8) | octet();
            }
            return value;
        }

        /** Text-string, or Value-length, charset and text-string. */
        String encodedString() {
            int first = pdu[pos] & 0xFF;
            if (first > 0x1F) {
                return text();
            }
            int end = valueLength() + pos;
            long charset = integer();
            String text = text(charset == 106 ? "UTF-8" : charset == 38 ? "EUC-KR" : "US-ASCII");
            if (pos != end) {
                throw new IllegalArgumentException("encoded string length");
            }
            return text;
        }

        /** Well-known or text media type, with a charset parameter in the general form. */
        String contentType(Part part) {
            int first = pdu[pos] & 0xFF;
            if (first > 0x1F) {
                return media();
            }
            int end = valueLength() + pos;
            String media = media();
            while (pos < end) {
                int parameter = octet();
                if (parameter == 0x81 && part != null) {
                    part.charset = (int) integer();
                } else {
                    skipValue();
                }
            }
            return media;
        }

        String media() {
            int first = pdu[pos] & 0xFF;
            if (first < 0x80) {
                return text();
            }
            pos++;
            switch (first & 0x7F) {
            case 0x03: return "text/plain";
            case 0x07: return "text/x-vcard";
            case 0x1D: return "image/gif";
            case 0x1E: return "image/jpeg";
            case 0x20: return "image/png";
            case 0x23: return "application/vnd.wap.multipart.mixed";
            case 0x33: return "application/vnd.wap.multipart.related";
            default: return "0x" + Integer.toHexString(first & 0x7F);
            }
        }

        void skipValue() {
            int first = pdu[pos] & 0xFF;
            if (first >= 0x80) {
                pos++;
            } else if (first <= 0x1F) {
                int length = valueLength();
                bytes(length);
            } else {
                text();
            }
        }
    }
}
