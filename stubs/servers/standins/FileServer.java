/*
 * Stand-in for a web host of images (album covers, artwork): a small HTTP server on 127.0.0.1
 * serving the files of one folder by name, 404 for anything else. The page hands the app its
 * http://127.0.0.1:<port>/<name> URLs.
 */
package standins;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class FileServer implements AutoCloseable {
    private final HttpServer server;

    private FileServer(File folder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
            if (!file.isFile() || !file.getParentFile().equals(folder)) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file.toPath());
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.start();
    }

    /** Serves the files of the given folder until closed. */
    public static FileServer start(String folder) throws IOException {
        return new FileServer(new File(folder).getAbsoluteFile());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
