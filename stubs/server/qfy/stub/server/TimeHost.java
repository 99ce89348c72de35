package qfy.stub.server;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for www.baidu.com, the outside host whose Date header the check-in screen reads as its
 * clock. A run's network settings lead that host here (as a proxy: {@code CONNECT www.baidu.com:443}
 * is tunnelled to this host's own TLS, with a certificate for www.baidu.com that the run trusts);
 * every request is answered with an empty page dated by the stand-in server's clock.
 */
public final class TimeHost {
    /** PKCS12 (password "qfy-local"): a local EC key with a self-signed certificate for www.baidu.com */
    private static final String KEYSTORE = "MIIELgIBAzCCA9gGCSqGSIb3DQEHAaCCA8kEggPFMIIDwTCCATgGCSqGSIb3DQEHAaCCASkEggElMIIBITCCAR0GCyqGSIb3DQEMCgECoIG9MIG6MGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBQdCXkxWQmeKupH6RddtcaISVJW5AICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEN8c33tlda3zOfcZEL7UhzoEUK59int2NliHZIDSWoQIlJUvZ3xFksGNAlCm6bD7tWPhHbV/L3UkGKKsWfyV5cUT7E+lAMtDqGR6uJW8rhRMK+R3Yrm1k1wMZY+ft5cj+MCXMU4wKQYJKoZIhvcNAQkUMRweGgB3AHcAdwAuAGIAYQBpAGQAdQAuAGMAbwBtMCEGCSqGSIb3DQEJFTEUBBJUaW1lIDE3OTcyMjI1NzIzOTIwggKBBgkqhkiG9w0BBwagggJyMIICbgIBADCCAmcGCSqGSIb3DQEHATBmBgkqhkiG9w0BBQ0wWTA4BgkqhkiG9w0BBQwwKwQU9f2NOEBzirDuK9tuomWjKmULansCAicQAgEgMAwGCCqGSIb3DQIJBQAwHQYJYIZIAWUDBAEqBBCTpjaP3G0FRjNZxJMHbcLOgIIB8P879RgaxJpsUl0Jh+VJfGBw+cH+vJTmzkBMdnFodZ3ehiTh2rMwzN9m+qu4oKGtnsuq4OsXPL+FuK6UB9CLMUnS3YLxKXpJqzD5+d3XN3xwjvdGkTxlsIFyRLV9aqbf65MQCTk7HkTCrfWv8j1IY6w3fzz2pO4cK6JtRu6ReYm7xradAEe+6ruEGKXUgARNWB1AdQ5MHRifwY1zj944NHbmPivE2HL1O8g/c52yn2t7pPt1D/KFSpX61123U2B7+ja5R1xuqJPNWXvIUlOIDRmwapKt7TbJcntt1p3rJz3Co05QBGeQ0y1JjonJKl8gtcV1F7/2Y14ZSclqbq/VhLmfCF9jZioD+T5fczeJAElf8qLoWfXwZtjbaK1rEfodz+b2z+5Mp6cfdBBoEd595vgLNwBE6W8t7t8gvML+QEoLDTwpiv/8Hcjb0o+59NbsZMryYa2q4NE4Wf0cnK3ZHmj1baQl+GcUK70ef/wMI2sPYeJHTot0g1iom3UlJ1KOD0n3x82NWgVyPVlFK58/ymwWeHjyBie58FmPIEuIL8HP6oDrV1Fm0AqYDi3wHoDIwC/r5tFcqy3PKEhYz8EgdtTI37PXLxLlLs3gy9oZj3wYxgpuV/MKXe/CtRYPgC5yWdrboPX9plz8ZkMbaKgyRdswTTAxMA0GCWCGSAFlAwQCAQUABCCCaOaVXLOk7eAlZpPh7YaD4B3/p5NP7S0Y6llsb4vTbQQUNYCXsFL6Kq7nqo9xOvxv0hYToM8CAicQ";
    private static final char[] PASSWORD = "qfy-local".toCharArray();

    private final StubServer server;
    private ServerSocket listener;
    private SSLContext tls;

    TimeHost(StubServer server) {
        this.server = server;
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** Sockets that trust this host's certificate (a device with it installed). */
    public SSLSocketFactory trusted() {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore());
            SSLContext c = SSLContext.getInstance("TLS");
            c.init(null, tmf.getTrustManagers(), null);
            return c.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    void start() throws IOException {
        try {
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore(), PASSWORD);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
        } catch (Exception e) {
            throw new IOException(e);
        }
        listener = new ServerSocket(0, 16, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!listener.isClosed()) {
                try {
                    Socket s = listener.accept();
                    Thread r = new Thread(() -> answer(s), "stub-timehost-conn");
                    r.setDaemon(true);
                    r.start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-timehost");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        try {
            if (listener != null) listener.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void answer(Socket s) {
        try (Socket plain = s) {
            Socket c = plain;
            if (head(c.getInputStream()).startsWith("CONNECT ")) {
                c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                c.getOutputStream().flush();
                SSLSocket t = (SSLSocket) tls.getSocketFactory().createSocket(plain, "www.baidu.com", 443, true);
                t.setUseClientMode(false);
                c = t;
                head(c.getInputStream());
            }
            String date = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(server.accounts.now()).atZone(ZoneOffset.UTC));
            OutputStream out = c.getOutputStream();
            out.write(("HTTP/1.1 200 OK\r\nDate: " + date + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.flush();
            c.close();
        } catch (IOException ignored) {
            // the client went away
        }
    }

    /** Reads a request's line and headers (up to the empty line). */
    private static String head(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        int ch;
        while ((ch = in.read()) >= 0) {
            b.append((char) ch);
            if (b.length() >= 4 && b.substring(b.length() - 4).equals("\r\n\r\n")) break;
        }
        return b.toString();
    }

    private static KeyStore keyStore() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEYSTORE)), PASSWORD);
        return ks;
    }
}
