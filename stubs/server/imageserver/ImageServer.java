// Small working replacement for the app's image server (Constants.BASE_URL), which cannot be had
// here. On a free loopback port it answers GET /getmotivationalbgimg.php and
// GET /getmotivationalimages.php with a JSON array of the names of the files in stubs/server/images,
// and GET /<name> with that file.
package imageserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

public class ImageServer {

    public static final File IMAGES = new File("stubs/server/images");

    /**
     * Starts the server and returns its base address, ending with "/".
     */
    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                byte[] body;
                if (path.equals("/getmotivationalbgimg.php") || path.equals("/getmotivationalimages.php")) {
                    String[] names = IMAGES.list();
                    Arrays.sort(names);
                    body = new Gson().toJson(names).getBytes(StandardCharsets.UTF_8);
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                } else {
                    File file = new File(IMAGES, path.substring(1));
                    if (!file.isFile()) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                }
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
