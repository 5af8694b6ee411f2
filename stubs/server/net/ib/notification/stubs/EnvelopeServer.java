package net.ib.notification.stubs;

import app.push.protocol.EnvelopeTypePojo;
import app.push.protocol.PushEnvelope;
import app.push.protocol.ResultStatus;
import ib.push.protocol.base.ByteString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The part the maker's envelope servers' stand-ins (AccountServer, LbsServer) share: TLS with the build's stub
 * keystore (CN=*.service.example), frames of a 4-byte big-endian length and a PushEnvelope whose data is the
 * request body. Each REQUEST is answered by answer() with a RESPONSE of the same request id and method id, or
 * left unanswered when answer() gives null.
 */
abstract class EnvelopeServer {

    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
    private ServerSocket server;

    /** The result status and the body bytes of the answer, or null for a method this server does not serve. */
    abstract Object[] answer(int methodId, byte[] body);

    void listen(String host, int port, final String name) throws Exception {
        server = WebFormServer.sslContext().getServerSocketFactory().createServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(host), port));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                accept(name);
            }
        }, name);
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() throws IOException {
        server.close();
        synchronized (sockets) {
            for (Socket socket : sockets) socket.close();
        }
    }

    private void accept(String name) {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                sockets.add(socket);
                Thread reader = new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }, name + "-conn");
                reader.setDaemon(true);
                reader.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            while (true) {
                byte[] data = new byte[in.readInt()];
                in.readFully(data);
                PushEnvelope request = new PushEnvelope();
                request.mergeFrom(data);
                if (request.getType() != EnvelopeTypePojo.REQUEST) continue;

                Object[] answer = answer(request.getMethodId(), request.getData().toByteArray());
                if (answer == null) continue;

                PushEnvelope response = new PushEnvelope();
                response.setMethodId(request.getMethodId());
                response.setType(EnvelopeTypePojo.RESPONSE);
                response.setToken(request.getToken());
                response.setRequestId(request.getRequestId());
                response.setResponseCode((ResultStatus) answer[0]);
                response.setData(ByteString.copyFrom((byte[]) answer[1]));
                byte[] bytes = response.toByteArray();
                synchronized (out) {
                    out.writeInt(bytes.length);
                    out.write(bytes);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client closed the connection, or stop() did
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }
}
