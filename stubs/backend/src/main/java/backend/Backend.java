/*
 * Stand-in: the local replacement of the apps' backend, which can't be had here (README, "The backend's local
 * replacement"). One server: the classic app's calls over HTTPS on 443 (and plain HTTP on 80 for the legacy hosts),
 * reached through the hosts file stubs/backend/hosts, and the whitelabel app's calls over HTTP on 8080
 * (wl_core_backend_url). Every answer is computed from the request, the data files under resources/backend/ and
 * what earlier requests stored (Store).
 */
package backend;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {

    private static Backend started;

    /** The classic app's routes (ports 443 and 80) and the whitelabel app's (port 8080). */
    public final Router classic = new Router();
    public final Router whitelabel = new Router();
    public final Data data = new Data();
    public final Store store = new Store();

    private HttpServer[] servers = new HttpServer[0];

    private Backend() {
        CoreRoutes.register(this);
        FlightsRoutes.register(this);
        HotelsRoutes.register(this);
        ProductsRoutes.register(this);
        CheckoutRoutes.register(this);
        AccountRoutes.register(this);
        LegacyRoutes.register(this);
        WhitelabelRoutes.register(this);
    }

    /** Starts the server once in this process (tests call it before the app's first request) and returns it. */
    public static synchronized Backend start() {
        if (started == null) {
            Backend backend = new Backend();
            try {
                backend.listen(Integer.getInteger("backend.https", 443), Integer.getInteger("backend.http", 80),
                        Integer.getInteger("backend.whitelabel", 8080));
            } catch (Exception e) {
                throw new IllegalStateException("backend: can't listen: " + e, e);
            }
            started = backend;
        }
        return started;
    }

    /** The data that the answers are computed from; a test may change it before the app asks. */
    public ObjectNode data() {
        return data.root;
    }

    private void listen(int httpsPort, int httpPort, int whitelabelPort) throws Exception {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        HttpServer wl = HttpServer.create(new InetSocketAddress("127.0.0.1", whitelabelPort), 0);
        servers = new HttpServer[]{https, http, wl};
        for (HttpServer server : servers) {
            Router router = server == wl ? whitelabel : classic;
            server.createContext("/", exchange -> router.serve(exchange, this));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    /** The key pair that tls.sh made for the hosts file's names (property backend.keystore, else target/tls). */
    private static SSLContext tls() throws Exception {
        String path = System.getProperty("backend.keystore", Data.home() + "/target/tls/server.p12");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(path)) {
            keys.load(in, "backend".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, "backend".toCharArray());
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
    }

    public static void main(String[] args) {
        start();
        System.out.println("backend: classic on https 443 and http 80 (hosts file stubs/backend/hosts), whitelabel on"
                + " http://127.0.0.1:8080/");
    }
}
