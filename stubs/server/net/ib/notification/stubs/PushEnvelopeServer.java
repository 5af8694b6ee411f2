package net.ib.notification.stubs;

import app.network.constant.ResCode;
import app.push.protocol.DeviceStats;
import app.push.protocol.EnvelopeTypePojo;
import app.push.protocol.IntValueMessage;
import app.push.protocol.PcTokenPackage;
import app.push.protocol.PushEnvelope;
import app.push.protocol.PushResponse2;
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
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the maker's TS push server (its address comes from the account server's PC_Route answer),
 * which can't be had. TCP, TLS when asked (with the build's stub keystore, CN=*.service.example);
 * frames are a 4-byte big-endian length and a PushEnvelope. Each REQUEST it reads is kept (its raw frame and
 * envelope) and answered from what the server holds: MPCPTS_Login succeeds for a pc token that the account
 * server (same JVM) issued, with the account server's timing policy, and is refused with INVALID_TOKEN for any
 * other; SessionChk on a logged-in connection answers the policy's ping interval, and on any other connection the
 * server drops it, as it knows no such session. Other methods are left unanswered.
 * send() pushes a server REQUEST (a Push or an Order) to every connected client; dropClients() closes their
 * connections while it keeps listening.
 */
public class PushEnvelopeServer {

    /** Raw frames as read, length prefix included, and their envelopes, in arrival order. */
    public final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();
    public final LinkedBlockingQueue<PushEnvelope> requests = new LinkedBlockingQueue<PushEnvelope>();
    static final int LOGIN = 250301424;
    static final int SESSION_CHK = 244317941;
    private final AccountServer account;
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
    private final List<DataOutputStream> outs = Collections.synchronizedList(new ArrayList<DataOutputStream>());
    private int pushId;
    private ServerSocket server;

    /** A TS server for the clients of this account server: it knows their pc tokens and timing policy. */
    public PushEnvelopeServer(AccountServer account) {
        this.account = account;
    }

    /** Listens on the address the host name resolves to, with TLS when tls is true. */
    public PushEnvelopeServer start(String host, int port, boolean tls) throws Exception {
        if (tls) {
            server = WebFormServer.sslContext().getServerSocketFactory().createServerSocket();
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
            boolean loggedIn = false;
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

                if (request.getType() != EnvelopeTypePojo.REQUEST) continue;
                int[] policy = account.policy;
                ResultStatus status = new ResultStatus().setCode(ResCode.SUCCESS.getNumber()).setResultMessage(ResCode.SUCCESS.name());
                byte[] body;
                if (request.getMethodId() == LOGIN) {
                    PcTokenPackage login = new PcTokenPackage();
                    login.mergeFrom(request.getData().toByteArray());
                    loggedIn = account.knownDevice(login.getPcToken());
                    if (!loggedIn) status.setCode(ResCode.INVALID_TOKEN.getNumber()).setResultMessage(ResCode.INVALID_TOKEN.name());
                    PushResponse2 res = new PushResponse2().setResponseCode(status);
                    if (loggedIn) res.setData(new DeviceStats().setOpenCount(policy[0]).setReceivedCount(policy[1])
                            .setCloseCount(policy[2]).setSentCount(policy[3]).setErrorCount(policy[4]));
                    body = res.toByteArray();
                } else if (request.getMethodId() == SESSION_CHK) {
                    if (!loggedIn) break;
                    body = new IntValueMessage().setValue(policy[0]).toByteArray();
                } else {
                    continue;
                }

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
