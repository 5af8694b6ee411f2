package net.ib.notification.stubs;

import app.push.protocol.EnvelopeTypePojo;
import app.push.protocol.PushEnvelope;
import app.push.protocol.ResultStatus;
import ib.push.protocol.base.ByteString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's TS push server (its address comes from the account server's PC_Route answer),
 * which can't be had. TCP, TLS when asked (with the build's stub keystore, CN=*.service.example);
 * frames are a 4-byte big-endian length and a PushEnvelope. Each REQUEST it reads is kept (its raw frame and
 * envelope); if it holds a reply body for the request's method id it answers a RESPONSE with the same
 * requestId and methodId, result {100, "SUCCESS"}, and that body. A method without a reply is left unanswered.
 * send() pushes a server REQUEST (a Push or an Order) to every connected client; dropClients() closes their
 * connections while it keeps listening.
 */
public class PushEnvelopeServer {

    /** Raw frames as read, length prefix included, and their envelopes, in arrival order. */
    public final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();
    public final LinkedBlockingQueue<PushEnvelope> requests = new LinkedBlockingQueue<PushEnvelope>();
    private final Map<Integer, byte[]> replies = Collections.synchronizedMap(new HashMap<Integer, byte[]>());
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
    private final List<DataOutputStream> outs = Collections.synchronizedList(new ArrayList<DataOutputStream>());
    private int pushId;
    private ServerSocket server;

    /** Answers every later request of this method with this body. */
    public PushEnvelopeServer reply(int methodId, byte[] body) {
        replies.put(methodId, body);
        return this;
    }

    /** Listens on the address the host name resolves to, with TLS when tls is true. */
    public PushEnvelopeServer start(String host, int port, boolean tls) throws Exception {
        if (tls) {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"));
            try {
                keyStore.load(in, "changeit".toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, "changeit".toCharArray());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            server = context.getServerSocketFactory().createServerSocket();
        } else {
            server = new ServerSocket();
        }
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "PushEnvelopeServer-" + port);
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public PushEnvelope takeRequest(long seconds) throws InterruptedException {
        return requests.poll(seconds, TimeUnit.SECONDS);
    }

    /** Sends a REQUEST of this method with this body to every connected client; returns how many got it. */
    public int send(int methodId, byte[] body) throws IOException {
        PushEnvelope request = new PushEnvelope();
        request.setMethodId(methodId);
        request.setType(EnvelopeTypePojo.REQUEST);
        request.setRequestId(++pushId);
        request.setData(ByteString.copyFrom(body));
        int sent = 0;
        synchronized (outs) {
            for (DataOutputStream out : outs) write(out, request);
            sent = outs.size();
        }
        return sent;
    }

    private static void write(DataOutputStream out, PushEnvelope envelope) throws IOException {
        byte[] bytes = envelope.toByteArray();
        synchronized (out) {
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
        }
    }

    public void stop() throws IOException {
        server.close();
        dropClients();
    }

    public void dropClients() throws IOException {
        synchronized (sockets) {
            for (Socket socket : sockets) socket.close();
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                sockets.add(socket);
                Thread reader = new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                });
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        DataOutputStream out = null;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            outs.add(out);
            while (true) {
                int length = in.readInt();
                byte[] frame = new byte[4 + length];
                frame[0] = (byte) (length >>> 24);
                frame[1] = (byte) (length >>> 16);
                frame[2] = (byte) (length >>> 8);
                frame[3] = (byte) length;
                in.readFully(frame, 4, length);
                byte[] data = new byte[length];
                System.arraycopy(frame, 4, data, 0, length);
                PushEnvelope request = new PushEnvelope();
                request.mergeFrom(data);
                frames.add(frame);
                requests.add(request);

                byte[] body = replies.get(request.getMethodId());
                if (request.getType() != EnvelopeTypePojo.REQUEST || body == null) continue;

                ResultStatus status = new ResultStatus();
                status.setCode(100);
                status.setResultMessage("SUCCESS");
                PushEnvelope response = new PushEnvelope();
                response.setMethodId(request.getMethodId());
                response.setType(EnvelopeTypePojo.RESPONSE);
                response.setToken(request.getToken());
                response.setRequestId(request.getRequestId());
                response.setResponseCode(status);
                response.setData(ByteString.copyFrom(body));
                write(out, response);
            }
        } catch (IOException e) {
            // the client closed the connection, or stop() did
        } finally {
            outs.remove(out);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
