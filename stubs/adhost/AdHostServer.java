// Stand-in for the ad host the app's ad list sync reads (FrontActivity.selectedAppsUrl,
// allAppsUrl and iconBaseUrl): a plain HTTP file server on 127.0.0.1.
package adhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Serves the files under a root directory, read afresh on each request, so a test can change
 * them between syncs. The host's files are kept in stubs/adhost/ads/: TextFiles/selectedapps.txt
 * (the numbers of the apps of each list), TextFiles/allapps.txt (every app, with the list's
 * version) and WebpImages/N.webp (the icons). Dot segments in a request are resolved; a path that
 * leaves the root, or names no file, answers 404.
 */
public class AdHostServer {
    private final HttpServer server;

    private AdHostServer(final File root) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                File file = new File(root, exchange.getRequestURI().normalize().getPath());
                String rootPath = root.getCanonicalPath() + File.separator;
                if (file.isFile() && file.getCanonicalPath().startsWith(rootPath)) {
                    byte[] body = Files.readAllBytes(file.toPath());
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                } else {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Serves the files under root on a free port of 127.0.0.1. */
    public static AdHostServer start(File root) throws IOException {
        return new AdHostServer(root);
    }

    /** The address of the host's ads folder, ending in "/ads/". */
    public String adsUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ads/";
    }

    public void stop() {
        server.stop(0);
    }
}
