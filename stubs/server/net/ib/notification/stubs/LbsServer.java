package net.ib.notification.stubs;

import app.network.constant.ResCode;
import app.push.protocol.CodeResponse;
import app.push.protocol.EnvelopeTypePojo;
import app.push.protocol.LocationReport;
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
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the maker's LBS server (the Service_LBS endpoint of the account server's Service_Route answer),
 * which can't be had. TLS with the build's stub keystore (CN=*.service.example); frames are a 4-byte big-endian
 * length and a PushEnvelope whose data is the request body. LBSUpload (1124410568) carries a LocationReport: one
 * whose app access token the account server (same JVM) issued is kept in reports and answered SUCCESS, any other
 * is answered INVALID_TOKEN and dropped. A method it does not serve is left unanswered.
 */
public class LbsServer {

    public static final String HOST = "lbs.service.example";
    public static final int PORT = 6500;

    static final int LBS_UPLOAD = 1124410568;

    /** The reports it accepted, in arrival order. */
    public final List<LocationReport> reports = Collections.synchronizedList(new ArrayList<LocationReport>());
    private final AccountServer account;
    private final List<Socket> sockets = Collections.synchronizedList(new ArrayList<Socket>());
    private ServerSocket server;

    /** An LBS server for the apps this account server registered. */
    public LbsServer(AccountServer account) {
        this.account = account;
    }

    public LbsServer start() throws Exception {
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
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(HOST), PORT));
        Thread acceptor = new Thread(new Runnable() {
            public void run() {
                accept();
            }
        }, "LbsServer");
        acceptor.setDaemon(true);
        acceptor.start();
        return this;
    }

    public void stop() throws IOException {
        server.close();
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
                }, "LbsServer-conn");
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
                if (request.getType() != EnvelopeTypePojo.REQUEST || request.getMethodId() != LBS_UPLOAD) continue;

                LocationReport report = new LocationReport();
                report.mergeFrom(request.getData().toByteArray());
                ResCode code = account.registrations.containsKey(AccountServer.pushUuid(report.getAppAccessToken()))
                        ? ResCode.SUCCESS : ResCode.INVALID_TOKEN;
                if (code == ResCode.SUCCESS) reports.add(report);

                ResultStatus status = new ResultStatus().setCode(code.getNumber()).setResultMessage(code.name());
                PushEnvelope response = new PushEnvelope();
                response.setMethodId(request.getMethodId());
                response.setType(EnvelopeTypePojo.RESPONSE);
                response.setToken(request.getToken());
                response.setRequestId(request.getRequestId());
                response.setResponseCode(status);
                response.setData(ByteString.copyFrom(new CodeResponse().setResponseCode(status).toByteArray()));
                byte[] bytes = response.toByteArray();
                out.writeInt(bytes.length);
                out.write(bytes);
                out.flush();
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
