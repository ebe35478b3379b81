/*
 * STAND-IN for the channel mapping service that plugin.tiantuo asks for its channel id at
 * http://service.example:8080/fire-service/date/mappingValue?mappingKey=<app_id>-<cch_id>.
 * It runs on this machine: stubs/hosts, the JVM's jdk.net.hosts.file (set in the pom), points
 * service.example at 127.0.0.1. A key in its table is answered with its channel id, any other
 * key with 404 Not Found.
 */
package mapping;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChannelMappingServer {
    public static final int PORT = 8080;
    public static final String PATH = "/fire-service/date/mappingValue";
    // mappingKey (app id "-" channel id, as the manifest's SJ_APP_ID and SJ_CCH_ID give them) -> channel id
    public static final Map<String, String> TABLE = new ConcurrentHashMap<>();
    private static HttpServer server;

    static {
        TABLE.put("xfgame-17", "1017");
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String key = query != null && query.startsWith("mappingKey=") ? query.substring("mappingKey=".length()) : "";
                String channelId = TABLE.get(key);
                byte[] body = (channelId != null ? channelId : "not found").getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(channelId != null ? 200 : 404, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }
}
