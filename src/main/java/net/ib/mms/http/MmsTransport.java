package net.ib.mms.http;

import android.content.Context;

import java.io.IOException;
import java.io.UncheckedIOException;

import net.ib.mms.util.MmsLog;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

/**
 * Posts a PDU to the MMSC over plain HTTP, directly or through the carrier's proxy. Throws an
 * unchecked exception when the MMSC can't be reached or refuses the message.
 */
public class MmsTransport {
    private static final int HTTP_POST_METHOD = 1;

    /**
     * Returns the MMSC's answer (m-send-conf). Refusal is an HTTP status other than 200 or a
     * Response-Status other than Ok (0x80).
     */
    public static byte[] send(Context context, long token, String url, byte[] pdu, int method,
                              boolean isProxySet, String proxyHost, int proxyPort) {
        if (url == null || pdu == null || method != HTTP_POST_METHOD) {
            throw new IllegalArgumentException("send() : url " + url + ", pdu " + (pdu == null ? null : pdu.length) + ", method " + method);
        }
        RequestConfig.Builder config = RequestConfig.custom()
                .setConnectTimeout(60 * 1000).setSocketTimeout(60 * 1000);
        if (isProxySet) {
            config.setProxy(new HttpHost(proxyHost, proxyPort));
        }
        // plain http only: the carriers' MMSCs are http, and no TLS socket factory is built
        CloseableHttpClient client = HttpClients.custom()
                .setConnectionManager(new BasicHttpClientConnectionManager(
                        RegistryBuilder.<ConnectionSocketFactory>create()
                                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build()))
                .setDefaultRequestConfig(config.build())
                .build();
        try {
            MmsPostRequest post = new MmsPostRequest(url);
            ProgressEntity entity = new ProgressEntity(context, token, pdu);
            entity.setContentType("application/vnd.wap.mms-message");
            post.setEntity(entity);
            post.setHeader("Accept", "*/*, application/vnd.wap.mms-message, application/vnd.wap.sic");
            HttpResponse response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();
            byte[] answer = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
            MmsLog.info("MmsTransport", "HTTP " + status + ", " + answer.length + " bytes");
            if (status != 200) {
                throw new IllegalStateException("MMSC answered HTTP " + status);
            }
            int responseStatus = findResponseStatus(answer);
            if (responseStatus != 0x80) {
                throw new IllegalStateException("MMSC refused the message, status " + Integer.toHexString(responseStatus));
            }
            return answer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            try {
                client.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Walks the answer's headers for Response-Status (0x92). Each value is a short-integer, a
     * Value-length and that many octets, or a text-string. -1 when there is none.
     */
    private static int findResponseStatus(byte[] pdu) {
        int i = 0;
        while (i + 1 < pdu.length) {
            int field = pdu[i++] & 0xFF;
            int first = pdu[i] & 0xFF;
            if (field == 0x92) {
                return first;
            }
            if (field == 0x84) {
                // Content-Type comes last, before any body
                break;
            }
            if (first >= 0x80) {
                i++;
            } else if (first <= 30) {
                i += 1 + first;
            } else if (first == 31) {
                long length = 0;
                i++;
                while (i < pdu.length && (pdu[i] & 0x80) != 0) {
                    length = (length << 7) | (pdu[i++] & 0x7F);
                }
                if (i < pdu.length) {
                    length = (length << 7) | (pdu[i++] & 0x7F);
                }
                i += length;
            } else {
                while (i < pdu.length && pdu[i] != 0) {
                    i++;
                }
                i++;
            }
        }
        return -1;
    }
}
