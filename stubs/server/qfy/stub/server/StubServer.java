package qfy.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the company's servers (all HTTP families, the OSS blob store and the TCP socket),
 * run in-process by the tests and the start command. Plain JDK only.
 *
 * <p>One mount per family ({@link Family}), each with its family's crypto and envelope
 * ({@link Wire}); a generic {@link Store} behind them. Family files in this package named
 * {@code *Family} implementing {@link Module} are found and installed at start; see README.md.
 */
public final class StubServer {

    /** A family file: adds handlers (and seed records) to the mounts. */
    public interface Module {
        void install(StubServer server);
    }

    /** Answers one dispatch key; returns the reply's data, which the wire wraps in its envelope. */
    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** Thrown by a handler for an error reply in the family's envelope. */
    public static final class Fail extends RuntimeException {
        public final String code;

        public Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Returned by a handler to send a body exactly as given (no envelope). */
    public static final class Raw {
        public final Object body;

        public Raw(Object body) {
            this.body = body;
        }
    }

    /** One received request (also kept in {@link #received} for tests). */
    public static final class Req {
        public final StubServer server;
        public final Family family;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public String key = "";
        /** the whole decoded request (JSON object), or empty */
        public Map<String, Object> body = new LinkedHashMap<>();
        /** the part the handler works on: the value of the top-level key, or "data" */
        public Map<String, Object> data = new LinkedHashMap<>();
        /** the signed-in session the auth headers point at, if any */
        public Accounts.Session session;
        /** the key the request was decrypted with (AES families with more than one key) */
        String cryptKey;

        Req(StubServer server, Family family, String path, Map<String, String> query, Map<String, String> headers) {
            this.server = server;
            this.family = family;
            this.path = path;
            this.query = query;
            this.headers = headers;
        }

        public String str(String k) {
            Object v = data.get(k);
            return v == null ? "" : String.valueOf(v);
        }

        public int integer(String k, int def) {
            Object v = data.get(k);
            if (v instanceof Number) return ((Number) v).intValue();
            try {
                return v == null || String.valueOf(v).isEmpty() ? def : Integer.parseInt(String.valueOf(v));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The company account (member) the auth headers name, or null. */
        public Map<String, Object> member() {
            return session == null ? null : session.member(session.selected);
        }

        /** The company (entpId) the request acts for: data compid/orgId/entpId, else the member's. */
        public String company() {
            for (String k : new String[]{"compid", "orgId", "entpId"}) {
                if (!str(k).isEmpty()) return str(k);
            }
            Map<String, Object> m = member();
            return m == null ? "" : String.valueOf(m.get("entpId"));
        }

        @Override
        public String toString() {
            return family.name + ":" + key + " " + Json.write(data);
        }
    }

    public final Store store = new Store();
    public final Accounts accounts = new Accounts(this);
    public final SocketHub socket = new SocketHub(this);
    /** www.baidu.com, the check-in clock's host */
    public final TimeHost timeHost = new TimeHost(this);
    /** every request that reached a family, in order */
    public final List<Req> received = Collections.synchronizedList(new ArrayList<>());
    /** OSS blobs by "bucket/key" */
    public final Map<String, byte[]> blobs = new ConcurrentHashMap<>();

    private final Map<String, Family> families = new LinkedHashMap<>();
    private HttpServer http;
    private String url;

    private StubServer() {
        // one mount per family (name, path, wire)
        mount("account", "/boss-acct", Wire.ACCOUNT);      // type 1
        mount("boss", "/boss-biz", Wire.BOSS);             // type 2
        mount("signin", "/signin", Wire.SIGNIN);           // type 3: sign-in, log, calendar, notice
        mount("hyx8", "/hyx8", Wire.CRM);                  // type 4
        mount("hyx2", "/hyx2", Wire.CRM);                  // type 4
        mount("qfsz", "/qfsz", Wire.CRM);                  // type 4
        mount("wage", "/wage", Wire.WAGE);                 // type 5
        mount("im", "/im", Wire.IM);                       // types 6 and 7
        mount("imgroup", "/imgroup", Wire.IM);             // type 8
        mount("sip", "/sip", Wire.TEL);                    // type 9, tfMixUrl
        mount("tf", "/tf", Wire.TEL);                      // type 9 and call-log upload, company tfPcUrl
        mount("hyxqu", "/hyxqu", Wire.QUERY);              // type 10
        mount("hyxqunew", "/hyxqunew", Wire.QUERY);        // type 10
        mount("qfszqu", "/qfszqu", Wire.QUERY);            // type 10
        mount("version", "/version", Wire.VERSION);        // type 11
        mount("hfw", "/hfw", Wire.PLAIN);                  // type 12
    }

    /** Starts on the loopback port given (0: a free port), seeded, with every family file installed. */
    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer();
        s.store.load(seedDir());
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-http");
            t.setDaemon(true);
            return t;
        }));
        s.http.createContext("/", s::serve);
        s.http.start();
        s.url = "http://127.0.0.1:" + s.http.getAddress().getPort();
        s.socket.start();
        s.timeHost.start();
        s.installModules();
        return s;
    }

    /** The address the native config stand-in uses: property qfy.server, env QFY_SERVER, default. */
    public static String configuredUrl() {
        String v = System.getProperty("qfy.server");
        if (v == null || v.isEmpty()) v = System.getenv("QFY_SERVER");
        if (v == null || v.isEmpty()) v = "http://127.0.0.1:18765";
        return v.replaceAll("/+$", "");
    }

    public String url() {
        return url;
    }

    public void stop() {
        socket.stop();
        timeHost.stop();
        if (http != null) http.stop(0);
    }

    public Family family(String name) {
        Family f = families.get(name);
        if (f == null) throw new IllegalArgumentException("no family " + name);
        return f;
    }

    /** Adds a mount (a family file may add one of its own). */
    public Family mount(String name, String path, Wire wire) {
        Family f = new Family(name, path, wire);
        families.put(name, f);
        return f;
    }

    /** The URL of a family's mount. */
    public String urlOf(String family) {
        return url + family(family).path;
    }

    /**
     * OSS settings pointing at this server's blob store, as the client's commonSet / oss4Img /
     * oss4CallRec read them: {recServCode, recAddr, recBucket, recKeyId, recKeySecret, relUrl}.
     */
    public Map<String, Object> ossSettings(String bucket) {
        return Json.map("recServCode", "oss-" + bucket, "recAddr", url, "recBucket", bucket,
                "recKeyId", "local-key-id", "recKeySecret", "local-key-secret", "relUrl", url + "/" + bucket);
    }

    /** The last request a family received for a key, or null. */
    public Req last(String family, String key) {
        synchronized (received) {
            for (int i = received.size() - 1; i >= 0; i--) {
                Req r = received.get(i);
                if (r.family.name.equals(family) && r.key.equals(key)) return r;
            }
        }
        return null;
    }

    public int count(String family, String key) {
        int n = 0;
        synchronized (received) {
            for (Req r : received) if (r.family.name.equals(family) && r.key.equals(key)) n++;
        }
        return n;
    }

    static File seedDir() {
        String dir = System.getProperty("qfy.seed.dir");
        if (dir == null) dir = System.getProperty("basedir", System.getProperty("user.dir")) + "/stubs/server";
        return new File(dir);
    }

    /** Installs every class of this package named *Family that implements Module. */
    private void installModules() {
        List<String> names = new ArrayList<>();
        try {
            URL self = StubServer.class.getResource("StubServer.class");
            if (self != null && "file".equals(self.getProtocol())) {
                File[] files = new File(self.toURI()).getParentFile().listFiles();
                if (files != null) {
                    for (File f : files) {
                        String n = f.getName();
                        if (n.endsWith("Family.class")) names.add(n.substring(0, n.length() - 6));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Collections.sort(names);
        for (String n : names) {
            try {
                Class<?> c = Class.forName(StubServer.class.getPackage().getName() + "." + n, true, StubServer.class.getClassLoader());
                if (Module.class.isAssignableFrom(c)) {
                    ((Module) c.getDeclaredConstructor().newInstance()).install(this);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("family " + n, e);
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            Family fam = null;
            for (Family f : families.values()) {
                if (path.equals(f.path) || path.startsWith(f.path + "/")) {
                    if (fam == null || f.path.length() > fam.path.length()) fam = f;
                }
            }
            byte[] in = readAll(ex.getRequestBody());
            if (fam == null) {
                blobStore(ex, path, in);
                return;
            }
            Map<String, String> headers = new LinkedHashMap<>();
            ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
            Req req = new Req(this, fam, path.substring(fam.path.length()), query(ex.getRequestURI()), headers);
            Wire.Result res = fam.wire.exchange(this, fam, req, in);
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
            if (res.body.length > 0) ex.getResponseBody().write(res.body);
        } catch (Exception e) {
            e.printStackTrace();
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    /** OSS-compatible blob store: PUT/GET/HEAD/DELETE of /bucket/key (or Host bucket.host). */
    private void blobStore(HttpExchange ex, String path, byte[] in) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        String hostName = host == null ? "" : host.replaceAll(":\\d+$", "");
        String key = URLDecoder.decode(path.substring(1).replace("+", "%2B"), "UTF-8"); // in a path "+" is itself
        if (!hostName.matches("[0-9.]+|localhost") && hostName.contains(".")) {
            key = hostName.substring(0, hostName.indexOf('.')) + "/" + key;
        }
        // Any request is answered without checking an OSS signature or access key, unlike OSS,
        // which refuses requests to a private bucket whose signature is missing or wrong.
        String method = ex.getRequestMethod();
        ex.getResponseHeaders().set("x-oss-request-id", Long.toHexString(System.nanoTime()));
        // POST is stored exactly like PUT, as the raw request body. OSS reads a POST as a
        // multipart form upload, so a form POST here stores the whole multipart body under the
        // key.
        if (method.equals("PUT") || method.equals("POST")) {
            blobs.put(key, in);
            ex.getResponseHeaders().set("ETag", "\"" + Crypto.md5Upper(new String(in, StandardCharsets.ISO_8859_1)) + "\"");
            ex.sendResponseHeaders(200, -1);
        } else if (method.equals("DELETE")) {
            blobs.remove(key);
            ex.sendResponseHeaders(204, -1);
        } else {
            byte[] b = blobs.get(key);
            // A missing key gives 404 with an empty body, unlike OSS, which sends an XML error
            // naming NoSuchKey.
            if (b == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("ETag", "\"" + Crypto.md5Upper(new String(b, StandardCharsets.ISO_8859_1)) + "\"");
            if (method.equals("HEAD")) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
                ex.sendResponseHeaders(200, -1);
            } else {
                ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
                OutputStream os = ex.getResponseBody();
                os.write(b);
            }
        }
    }

    static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = is.read(buf)) > 0) bos.write(buf, 0, n);
        return bos.toByteArray();
    }

    private static Map<String, String> query(URI uri) {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = uri.getRawQuery();
        if (raw == null) return q;
        for (String p : raw.split("&")) {
            if (p.isEmpty()) continue;
            int i = p.indexOf('=');
            try {
                q.put(URLDecoder.decode(i < 0 ? p : p.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(p.substring(i + 1), "UTF-8"));
            } catch (Exception ignored) {
                // a malformed parameter is skipped
            }
        }
        return q;
    }

    /** Runs the server on its own (the configured port) until killed. */
    public static void main(String[] args) throws Exception {
        StubServer s = start(URI.create(configuredUrl()).getPort());
        System.out.println("stand-in server on " + s.url() + ", socket port " + s.socket.port());
        Thread.currentThread().join();
    }
}
