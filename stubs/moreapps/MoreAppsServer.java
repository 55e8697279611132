// Stand-in for the more-apps server that MainActivity asks (see README); it runs on this machine
// only. "apps_json.php?dirpath=NAME" lists the pictures in the folder NAME under the base folder
// as {"Sky":[{"IMG_URL":...,"App_Package":...}]}, the package being the file name without its
// extension and the URL one this server answers; an unknown NAME gives an empty "Sky". Any other
// path serves that picture. MainActivity's URL names another host: useAsProxy() points the JVM's
// plain HTTP traffic here, and the server answers whatever host the request names.
package moreapps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;

public class MoreAppsServer {
    private final HttpServer server;

    public MoreAppsServer(final File base) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String query = exchange.getRequestURI().getQuery();
                byte[] body;
                if (path.endsWith("/apps_json.php")) {
                    String dir = query == null ? "" : query.replaceFirst("^(.*&)?dirpath=([^&]*).*$", "$2");
                    String prefix = "http://" + exchange.getRequestHeaders().getFirst("Host")
                            + path.substring(0, path.lastIndexOf('/') + 1) + dir + "/";
                    File[] files = new File(base, dir).listFiles();
                    StringBuilder json = new StringBuilder("{\"Sky\":[");
                    if (files != null && !dir.isEmpty()) {
                        Arrays.sort(files);
                        for (File file : files) {
                            String name = file.getName();
                            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                                    .append("{\"IMG_URL\":\"").append(prefix).append(name)
                                    .append("\",\"App_Package\":\"")
                                    .append(name.substring(0, name.lastIndexOf('.'))).append("\"}");
                        }
                    }
                    body = json.append("]}").toString().getBytes("UTF-8");
                    exchange.getResponseHeaders().set("Content-Type", "application/json");
                } else {
                    // "/More_Apps/NAME/FILE" is the file NAME/FILE under the base folder.
                    File file = new File(base, path.substring(path.indexOf('/', 1) + 1));
                    if (!file.isFile()) {
                        exchange.sendResponseHeaders(404, -1);
                        exchange.close();
                        return;
                    }
                    body = Files.readAllBytes(file.toPath());
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                }
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** Sends the JVM's plain HTTP requests, whatever their host, to this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }
}
