package app.network;

import javax.net.ssl.SSLContext;

/**
 * TLS context for the push sessions; servers are checked by ClientTrustManagerFactory's trust
 * managers.
 */
public class SslContextProvider {

    public static SSLContext getSslContext() throws Exception {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, ClientTrustManagerFactory.getTrustManagers(), null);
        return context;
    }
}
