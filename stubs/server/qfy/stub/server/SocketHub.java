package qfy.stub.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in server: the long-lived TCP socket of the company's "tf" server (entps[].tfUrl).
 * Lines from the client: an optional 32-character prefix "kind;code;000…", then
 * Base64(AES(json, AES_KEY)); heartbeats {"xt":…} come as plain JSON. Replies are encrypted the
 * same way, one per line; the heartbeat ack is plain JSON. A login with a valid sign gets
 * {"login":{"code":"_SUCCESS","connId":…}}; {@link #push} sends the server's commands.
 */
public final class SocketHub {
    /** One client connection. */
    public static final class Conn {
        public volatile String connId = "";
        public volatile String qfyAcctId = "";
        public volatile String entpId = "";
        final Socket socket;

        Conn(Socket socket) {
            this.socket = socket;
        }
    }

    /** One message received: its prefix kind ("" for none) and JSON. */
    public static final class Msg {
        public final String kind;
        public final Map<String, Object> json;

        Msg(String kind, Map<String, Object> json) {
            this.kind = kind;
            this.json = json;
        }

        @Override
        public String toString() {
            return kind + " " + Json.write(json);
        }
    }

    private final StubServer server;
    private ServerSocket listener;
    public final List<Conn> connections = new CopyOnWriteArrayList<>();
    public final List<Msg> received = Collections.synchronizedList(new ArrayList<>());

    SocketHub(StubServer server) {
        this.server = server;
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** "127.0.0.1:port", the company's tfUrl */
    public String address() {
        return "127.0.0.1:" + port();
    }

    void start() throws IOException {
        listener = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    Conn c = new Conn(s);
                    connections.add(c);
                    Thread r = new Thread(() -> read(c), "stub-socket-conn");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-socket");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        for (Conn c : connections) close(c);
    }

    private void read(Conn c) {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.isEmpty()) continue;
                if (line.startsWith("{")) {
                    Map<String, Object> json = Json.obj(line);
                    received.add(new Msg("", json));
                    if (json.containsKey("xt")) {
                        write(c, Json.write(Json.map("xt", Json.map("requestId", Wire.cast(json.get("xt")).get("requestId"), "timestamp", time()))), false);
                    }
                    continue;
                }
                String kind = "";
                String payload = line;
                int semi = line.indexOf(';');
                if (semi >= 0 && semi < 32 && line.length() > 32) {
                    kind = line.substring(0, semi);
                    payload = line.substring(32);
                }
                Map<String, Object> json = Json.obj(Crypto.utf8(Crypto.aes(Crypto.unb64(payload), Keys.AES_KEY, false)));
                received.add(new Msg(kind, json));
                if (json.containsKey("login")) login(c, Wire.cast(json.get("login")));
            }
        } catch (Exception e) {
            // the client went away or sent something unreadable: the connection ends
        } finally {
            close(c);
        }
    }

    private void login(Conn c, Map<String, Object> login) throws IOException {
        String qfyAcctId = String.valueOf(login.get("qfyAcctId"));
        String ts = String.valueOf(login.get("timestamp")).replaceAll("[^0-9]", "");
        boolean ok = false;
        for (Accounts.Session s : sessionsOf(qfyAcctId)) {
            // the sign's time is taken separately from "timestamp": allow the next second too
            for (int d = -1; d <= 1 && !ok; d++) {
                String t = shift(ts, d);
                ok = Crypto.sha256Lower("MOBILE" + t + s.tfKey).equals(String.valueOf(login.get("sign")));
            }
        }
        if (!ok) {
            write(c, Json.write(Json.map("login", Json.map("code", "SIGN_ERROR", "desc", "签名错误"))), true);
            return;
        }
        c.qfyAcctId = qfyAcctId;
        c.entpId = String.valueOf(login.get("entpId"));
        c.connId = UUID.randomUUID().toString().replace("-", "");
        write(c, Json.write(Json.map("login", Json.map("code", "_SUCCESS", "connId", c.connId))), true);
    }

    private List<Accounts.Session> sessionsOf(String qfyAcctId) {
        List<Accounts.Session> out = new ArrayList<>();
        Map<String, Object> acct = server.accounts.accountById(qfyAcctId);
        if (acct == null) return out;
        Accounts.Session s = server.accounts.sessionOf(String.valueOf(acct.get("account")));
        if (s != null) out.add(s);
        return out;
    }

    private static String shift(String yyyyMMddHHmmss, int seconds) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            return f.format(new Date(f.parse(yyyyMMddHHmmss).getTime() + seconds * 1000L));
        } catch (Exception e) {
            return yyyyMMddHHmmss;
        }
    }

    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The signed-in connection of an account (qfyAcctId), or null. */
    public Conn connection(String qfyAcctId) {
        for (Conn c : connections) if (c.qfyAcctId.equals(qfyAcctId) && !c.connId.isEmpty()) return c;
        return null;
    }

    /**
     * Sends a server command to the account's connection: {command:{connId, ...fields}}, e.g.
     * push(id, "connClose", Json.map("desc", "…")) or "otehrLogin", "call", "logUpload".
     */
    public boolean push(String qfyAcctId, String command, Map<String, Object> fields) {
        Conn c = connection(qfyAcctId);
        if (c == null) return false;
        Map<String, Object> body = Json.map("connId", c.connId);
        body.putAll(fields);
        try {
            write(c, Json.write(Json.map(command, body)), true);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private synchronized void write(Conn c, String json, boolean encrypt) throws IOException {
        String line;
        try {
            line = encrypt ? Crypto.b64(Crypto.aes(Crypto.bytes(json), Keys.AES_KEY, true)) : json;
        } catch (Exception e) {
            throw new IOException(e);
        }
        OutputStream os = c.socket.getOutputStream();
        os.write((line + "\n").getBytes(StandardCharsets.UTF_8));
        os.flush();
    }

    private void close(Conn c) {
        connections.remove(c);
        try {
            c.socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
