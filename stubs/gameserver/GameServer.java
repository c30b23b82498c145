// Stand-in for the game's server (it can't be had here): a small HTTP server on this machine.
// It answers the create-order path with a new order id for a count of 1 or more, and refuses
// a count below 1. Runs reach it through Java's proxy setting (http.proxyHost, http.proxyPort),
// so it answers by the path of the request. Start: java -cp target/classes gameserver.GameServer PORT
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/yyb/client/create_order.php", GameServer::createOrder);
        server.start();
        return server;
    }

    private static void createOrder(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
            }
        }
        int count;
        try {
            count = Integer.parseInt(form.getOrDefault("count", ""));
        } catch (NumberFormatException e) {
            count = 0;
        }
        if (count < 1 || form.getOrDefault("uid", "").isEmpty()) {
            reply(exchange, 400, "{\"error\":\"count must be 1 or more, for a user\"}");
        } else {
            reply(exchange, 200, "{\"order_id\":\"" + UUID.randomUUID() + "\",\"count\":" + count + "}");
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("game server stand-in on localhost:" + port);
    }
}
