package net.dratenix.nojs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.Test;

class ApplicationTest {

    @Test
    void servesTheVaultFeature() throws Exception {
        Server server = Application.start(0);
        try {
            // With port 0 the bound port is only known after start, so it is read from the first
            // connector.
            final int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            // A request to feature/vault/x is expected to reach VaultController and get 200 with a
            // body containing pong.
            HttpRequest request = HttpRequest.newBuilder(URI.create(String.format("http://localhost:%d/feature/vault/x", port))).build();
            HttpResponse<String> response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
            assertEquals(200, response.statusCode());
            assertTrue(response.body().contains("pong"));
        } finally {
            // Stopping in finally releases the port and threads even when an assertion fails.
            server.stop();
        }
    }
}
