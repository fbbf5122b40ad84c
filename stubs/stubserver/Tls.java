/*
 * Stand-in for the TLS of outside https services (stubs/ server). An area that answers for an
 * https host names it here (serve); the server, as the JVM's https proxy, then takes the
 * CONNECT for that host (and refuses any other) and answers inside the tunnel over TLS, with a
 * certificate for that host that this run makes with the JDK's keytool on first use. The JVM's
 * https connections trust the certificates this run made (trustRun), and no others.
 */
package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

final class Tls {
    private static final Set<String> HOSTS = new HashSet<>();
    private static final Map<String, SSLContext> CONTEXTS = new HashMap<>();
    /** The encoded certificates this run made (compared by their bytes, whichever provider reads them). */
    private static final Set<String> MADE = new HashSet<>();
    private static final char[] PASS = "stubserver".toCharArray();

    private Tls() {
    }

    /** The server answers for https://host/ (through the proxy tunnel). */
    static synchronized void serve(String host) {
        HOSTS.add(host);
    }

    /**
     * Answers a CONNECT to target ("host:port"): a TLS socket over the tunnel for a host served
     * here, else null after refusing it.
     */
    static Socket tunnel(Socket raw, String target, OutputStream out) throws IOException {
        String host = target.substring(0, target.lastIndexOf(':') < 0 ? target.length() : target.lastIndexOf(':'));
        SSLContext context = context(host);
        if (context == null) {
            out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            return null;
        }
        out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        SSLSocket tls = (SSLSocket) context.getSocketFactory().createSocket(raw, host, raw.getPort(), true);
        tls.setUseClientMode(false);
        tls.startHandshake();
        return tls;
    }

    private static synchronized SSLContext context(String host) throws IOException {
        if (!HOSTS.contains(host)) {
            return null;
        }
        SSLContext context = CONTEXTS.get(host);
        if (context != null) {
            return context;
        }
        File store = File.createTempFile("stubserver-tls", ".p12");
        store.delete();
        try {
            Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool",
                    "-genkeypair", "-alias", "host", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                    "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", new String(PASS), "-keypass", new String(PASS))
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
                throw new IOException("keytool could not make a certificate for " + host);
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, PASS);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASS);
            context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            MADE.add(Base64.getEncoder().encodeToString(keys.getCertificate("host").getEncoded()));
            CONTEXTS.put(host, context);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        } finally {
            store.delete();
        }
    }

    /**
     * Has the JVM's https connections trust the certificates this run makes. The context is made
     * at the first connection, with the security providers then in place.
     */
    static void trustRun() {
        HttpsURLConnection.setDefaultSSLSocketFactory(new RunTrust());
    }

    private static final class RunTrust extends SSLSocketFactory {
        private SSLSocketFactory real;

        private synchronized SSLSocketFactory real() {
            if (real == null) {
                try {
                    SSLContext client = SSLContext.getInstance("TLS");
                    client.init(null, new TrustManager[]{new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            throw new CertificateException("no client certificates");
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                            synchronized (Tls.class) {
                                if (chain.length == 0 || !MADE.contains(Base64.getEncoder().encodeToString(chain[0].getEncoded()))) {
                                    throw new CertificateException("not a certificate of this run");
                                }
                            }
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }}, null);
                    real = client.getSocketFactory();
                } catch (Exception e) {
                    throw new IllegalStateException("TLS trust could not be set", e);
                }
            }
            return real;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return real().getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return real().getSupportedCipherSuites();
        }

        @Override
        public Socket createSocket() throws IOException {
            return real().createSocket();
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            return real().createSocket(s, host, port, autoClose);
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return real().createSocket(host, port);
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException {
            return real().createSocket(host, port, local, localPort);
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return real().createSocket(host, port);
        }

        @Override
        public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException {
            return real().createSocket(host, port, local, localPort);
        }
    }
}
