package net.ib.notification.stubs;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.params.HttpParams;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's https scheme of the Apache HTTP client (DefaultHttpClient). Robolectric's
 * android-all carries an old org.apache.http.conn.ssl.SSLSocketFactory that the served httpclient's
 * default scheme registry can't use (IncompatibleClassChangeError), so this registry answers https
 * with the default TLS socket factory (the JVM's trust store) and httpclient's host name check; http
 * stays as is. Tests that post over https with DefaultHttpClient add it with
 * {@code @Config(shadows = ...)}.
 */
@Implements(value = SchemeRegistryFactory.class, isInAndroidSdk = false)
public class ShadowSchemeRegistryFactory {

    @Implementation
    public static SchemeRegistry createDefault() {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", 80, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", 443, new TlsSocketFactory()));
        return registry;
    }

    static class TlsSocketFactory implements SchemeLayeredSocketFactory {

        @Override
        public Socket createSocket(HttpParams params) {
            return new Socket();
        }

        @Override
        public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
                throws IOException {
            Socket plain = socket != null ? socket : new Socket();
            if (local != null) {
                plain.bind(local);
            }
            plain.connect(remote, params.getIntParameter("http.connection.timeout", 0));
            plain.setSoTimeout(params.getIntParameter("http.socket.timeout", 0));
            return createLayeredSocket(plain, remote.getHostName(), remote.getPort(), params);
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
            SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            SSLSocket tls = (SSLSocket) factory.createSocket(socket, target, port, true);
            tls.startHandshake();
            if (!new DefaultHostnameVerifier().verify(target, tls.getSession())) {
                tls.close();
                throw new SSLPeerUnverifiedException("Certificate doesn't match " + target);
            }
            return tls;
        }

        @Override
        public boolean isSecure(Socket socket) {
            return true;
        }
    }
}
