// Stand-in for the channel's server, which can't be had here: serves a folder of files over HTTPS
// on 127.0.0.1 port 443 with a self-signed certificate for stream.example (stream.example.p12 beside
// this file). The JVM that plays from it maps stream.example here with -Djdk.net.hosts.file=hosts
// and trusts the certificate with -Djavax.net.ssl.trustStore; the pom sets both for the tests.
// By hand, as root from the project's root: java stubs/server/channel/ChannelServer.java [folder]
package channel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ChannelServer {
    public static final Path SITE = Paths.get("stubs/server/site");
    private static final char[] PASSWORD = "channel".toCharArray();

    private final HttpsServer server;

    private ChannelServer(HttpsServer server) {
        this.server = server;
    }

    public static ChannelServer start(Path folder) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/server/stream.example.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        managers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(managers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> serve(folder, exchange));
        server.start();
        return new ChannelServer(server);
    }

    private static void serve(Path folder, HttpExchange exchange) throws IOException {
        Path file = folder.resolve(exchange.getRequestURI().getPath().substring(1));
        boolean found = Files.isRegularFile(file);
        byte[] body = found ? Files.readAllBytes(file) : "Not found".getBytes();
        exchange.sendResponseHeaders(found ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Paths.get(args[0]) : SITE);
        System.out.println("Serving https://stream.example/ from 127.0.0.1:443");
    }
}
