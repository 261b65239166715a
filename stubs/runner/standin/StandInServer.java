// Stand-in for the outside servers that this project calls (ad services, sign-in, tracking): one
// small local HTTPS server on port 443 of the loopback address that -Dstandin.ip names (127.0.0.1
// unless a build sets another). The code's fixed https hosts reach it through the JVM's hosts file
// and trust store (pom.xml: run.flags); its answers come from the data files in the folder
// that -Dstandin.data names (samples/server). Each part of the project adds its endpoints in
// register() as a handler of its own.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static HttpsServer server;

    private StandInServer() {
    }

    /** Starts the server once; a later call (or another Robolectric sandbox) finds it running. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("server.keystore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https;
        try {
            https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(System.getProperty("standin.ip")), 443), 0);
        } catch (BindException running) {
            return;
        }
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        register(https);
        https.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        }));
        https.start();
        server = https;
    }

    private static void register(HttpsServer https) {
        for (String path : AdConfigServer.PATHS) https.createContext(path, logged(new AdConfigServer()));
        https.createContext("/auth/", logged(new AuthServer()));
        https.createContext("/nova/", logged(new NovaServer()));
        https.createContext("/openrtb2/", logged(new MspAuctionHandler()));
        https.createContext("/getId", logged(new MspUserIdHandler()));
        https.createContext("/v1/event/", logged(new MesEventHandler()));
    }

    /** A data file of the run (-Dstandin.data), or null when it does not exist. */
    public static String data(String name) throws IOException {
        Path file = Paths.get(System.getProperty("standin.data", "samples/server"), name);
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : null;
    }

    public static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(bytes);
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    public static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Wraps a handler so that every call is printed (the run sees what reaches the server). */
    public static HttpHandler logged(HttpHandler handler) {
        return exchange -> {
            System.out.println("server " + exchange.getRequestMethod() + " "
                    + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI());
            try {
                handler.handle(exchange);
            } catch (IOException | RuntimeException e) {
                answer(exchange, 500, String.valueOf(e));
            }
        };
    }
}
