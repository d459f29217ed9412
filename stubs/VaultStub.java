// A stand-in for a HashiCorp Vault server, for tests and tries on this machine: it keeps secrets in memory
// by request path. A POST stores its body, a GET answers {"data": <that body>} or 404, and a request
// without the token it was started with gets 403. Run: java stubs/VaultStub.java PORT TOKEN
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VaultStub {

    public static void main(String[] args) throws IOException {
        final int port = Integer.parseInt(args[0]);
        final String token = args[1];
        final Map<String, String> secrets = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            final String path = exchange.getRequestURI().getPath();
            if (!token.equals(exchange.getRequestHeaders().getFirst("X-Vault-Token")))
                answer(exchange, 403, "{\"errors\":[\"permission denied\"]}");
            else if ("POST".equals(exchange.getRequestMethod())) {
                // Kept as sent, with no versions; Vault's KV version 2 engine versions each write
                // and answers it with metadata.
                secrets.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer(exchange, 200, "{}");
            }
            else if (secrets.containsKey(path))
                answer(exchange, 200, String.format("{\"data\": %s}", secrets.get(path)));
            else
                answer(exchange, 404, "{\"errors\":[]}");
        });
        server.start();
        System.out.printf("Vault stand-in listening on 127.0.0.1:%d\n", port);
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
