/*
 * Stand-in for the ad server (an ad service, not rebuilt here). Run it with
 *   java stubs/adserver/AdServer.java PORT FOLDER
 * It listens on the loopback address and prints every request line. GET /ad?...&placementId=ID
 * serves FOLDER/ID.json, any other path the file of that name in FOLDER, and anything it has no
 * file for (trackers, reports) an empty 200. In .json, .xml and .html files, {server} is replaced
 * by the server's own base URL, taken from the request's Host header.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class AdServer {

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> serve(exchange, folder));
        server.start();
        System.out.println("ad server stand-in on port " + args[0] + ", serving " + folder);
    }

    private static void serve(HttpExchange exchange, Path folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
        String name = path.substring(1);
        if (path.equals("/ad") && query != null) {
            for (String parameter : query.split("&")) {
                if (parameter.startsWith("placementId=")) {
                    name = parameter.substring("placementId=".length()) + ".json";
                }
            }
        }
        Path file = folder.resolve(name).normalize();
        byte[] body = new byte[0];
        if (!name.isEmpty() && file.startsWith(folder) && Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
            if (name.matches(".*\\.(json|xml|html)")) {
                String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                body = new String(body, StandardCharsets.UTF_8).replace("{server}", base).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
