package net.ib.mms.internal;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import net.ib.mms.internal.pdu.PduPart;
import net.ib.mms.util.MmsLog;

/**
 * Writes a SendRequest as an m-send-req PDU (WAP-209 headers, WSP multipart body).
 */
public class PduComposer {

    /**
     * WSP well-known content types of the parts the sender builds. Others go out as text.
     */
    private static final HashMap<String, Integer> CONTENT_TYPES = new HashMap<String, Integer>();

    static {
        CONTENT_TYPES.put("text/plain", 0x03);
        CONTENT_TYPES.put("text/x-vcard", 0x07);
        CONTENT_TYPES.put("image/gif", 0x1D);
        CONTENT_TYPES.put("image/jpeg", 0x1E);
        CONTENT_TYPES.put("image/png", 0x20);
        CONTENT_TYPES.put("application/vnd.wap.multipart.mixed", 0x23);
    }

    private final SendRequest request;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public PduComposer(Context context, SendRequest request) {
        this.request = request;
    }

    /**
     * Returns null when the request lacks a recipient or a body.
     */
    public byte[] compose() {
        PduHeaders headers = request.getHeaders();
        MmsBody body = request.getBody();
        if (headers.getEncodedStringValues(151).isEmpty() || body == null) {
            MmsLog.error("PduComposer", "compose() : no recipient or no body");
            return null;
        }
        out.reset();

        out.write(0x8C);
        out.write(headers.getOctet(140));
        out.write(0x98);
        appendTextString(headers.getTextString(152));
        out.write(0x8D);
        out.write(headers.getOctet(141) | 0x80);

        long date = headers.getLongInteger(133);
        if (date >= 0) {
            out.write(0x85);
            appendLongInteger(date);
        }

        Address from = headers.getEncodedStringValue(137);
        out.write(0x89);
        if (from == null || from == Address.INSERT_ADDRESS_TOKEN) {
            out.write(1);
            out.write(0x81);
        } else {
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            value.write(0x80);
            appendEncodedString(value, from);
            appendValueLength(out, value.size());
            out.write(value.toByteArray(), 0, value.size());
        }

        for (Address to : headers.getEncodedStringValues(151)) {
            out.write(0x97);
            appendEncodedString(out, to);
        }

        Address subject = headers.getEncodedStringValue(150);
        if (subject != null) {
            out.write(0x96);
            appendEncodedString(out, subject);
        }

        byte[] messageClass = headers.getTextString(138);
        if (messageClass != null) {
            out.write(0x8A);
            int index = java.util.Arrays.asList("personal", "advertisement", "informational", "auto")
                    .indexOf(new String(messageClass));
            if (index >= 0) {
                out.write(0x80 + index);
            } else {
                appendTextString(messageClass);
            }
        }

        out.write(0x84);
        out.write(CONTENT_TYPES.get("application/vnd.wap.multipart.mixed") | 0x80);

        appendUintvar(out, body.getPartCount());
        for (int i = 0; i < body.getPartCount(); i++) {
            appendPart(body.getPart(i));
        }
        return out.toByteArray();
    }

    /**
     * Headers length, data length, content type, Content-ID and Content-Location, data. The
     * location falls back to the content id without its angle brackets.
     */
    private void appendPart(PduPart part) {
        ByteArrayOutputStream head = new ByteArrayOutputStream();

        String type = new String(part.getContentType());
        Integer known = CONTENT_TYPES.get(type.toLowerCase());
        ByteArrayOutputStream media = new ByteArrayOutputStream();
        if (known != null) {
            media.write(known | 0x80);
        } else {
            appendTextString(media, part.getContentType());
        }
        if (part.getCharset() != 0) {
            media.write(0x81);
            appendInteger(media, part.getCharset());
            appendValueLength(head, media.size());
        }
        head.write(media.toByteArray(), 0, media.size());

        byte[] id = part.getContentId();
        String location = null;
        if (id != null) {
            String text = new String(id);
            location = text.replaceAll("^<|>$", "");
            head.write(0xC0);
            head.write(0x22);
            appendTextBytes(head, (text.startsWith("<") ? text : "<" + location + ">").getBytes());
        }
        if (part.getContentLocation() != null) {
            location = new String(part.getContentLocation());
        }
        if (location != null) {
            head.write(0x8E);
            appendTextString(head, location.getBytes());
        }

        byte[] data = part.getData();
        if (data == null) {
            data = new byte[0];
        }
        appendUintvar(out, head.size());
        appendUintvar(out, data.length);
        out.write(head.toByteArray(), 0, head.size());
        out.write(data, 0, data.length);
    }

    private void appendTextString(byte[] text) {
        appendTextString(out, text);
    }

    /**
     * Text-string: a first octet of 0x80 or above is quoted with 0x7F.
     */
    private static void appendTextString(ByteArrayOutputStream to, byte[] text) {
        if (text.length > 0 && (text[0] & 0xFF) >= 0x80) {
            to.write(0x7F);
        }
        appendTextBytes(to, text);
    }

    private static void appendTextBytes(ByteArrayOutputStream to, byte[] text) {
        to.write(text, 0, text.length);
        to.write(0);
    }

    /**
     * Plain text-string for us-ascii, otherwise Value-length, charset and text-string.
     */
    private static void appendEncodedString(ByteArrayOutputStream to, Address address) {
        byte[] text = address.getTextBytes();
        if (address.getCharset() == 3) {
            appendTextString(to, text);
            return;
        }
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        appendInteger(value, address.getCharset());
        appendTextString(value, text);
        appendValueLength(to, value.size());
        to.write(value.toByteArray(), 0, value.size());
    }

    /**
     * Short-integer below 128, otherwise Long-integer.
     */
    private static void appendInteger(ByteArrayOutputStream to, long value) {
        if (value < 0x80) {
            to.write((int) value | 0x80);
        } else {
            appendLongInteger(to, value);
        }
    }

    private void appendLongInteger(long value) {
        appendLongInteger(out, value);
    }

    private static void appendLongInteger(ByteArrayOutputStream to, long value) {
        int size = 1;
        while (size < 8 && (value >>> (size * 8)) != 0) {
            size++;
        }
        to.write(size);
        for (int i = size - 1; i >= 0; i--) {
            to.write((int) (value >>> (i * 8)) & 0xFF);
        }
    }

    private static void appendValueLength(ByteArrayOutputStream to, int length) {
        if (length <= 30) {
            to.write(length);
        } else {
            to.write(0x1F);
            appendUintvar(to, length);
        }
    }

    /**
     * 7-bit groups, most significant first, the high bit set on all but the last.
     */
    private static void appendUintvar(ByteArrayOutputStream to, long value) {
        int groups = 1;
        while (groups < 5 && (value >>> (groups * 7)) != 0) {
            groups++;
        }
        for (int i = groups - 1; i > 0; i--) {
            to.write((int) ((value >>> (i * 7)) & 0x7F) | 0x80);
        }
        to.write((int) (value & 0x7F));
    }
}
