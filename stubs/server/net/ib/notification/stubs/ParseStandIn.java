package net.ib.notification.stubs;

/**
 * Starts the Parse backend stand-in (stubs/parse/start.sh: parse-server on api.parse.com:443) for the tests that
 * reach it, once per machine, with the keystore this JVM trusts.
 */
public final class ParseStandIn {

    private ParseStandIn() {
    }

    public static void start() throws Exception {
        Process parse = new ProcessBuilder("bash", "stubs/parse/start.sh", System.getProperty("javax.net.ssl.trustStore"))
                .inheritIO().start();
        if (parse.waitFor() != 0) {
            throw new IllegalStateException("stubs/parse/start.sh failed");
        }
    }
}
