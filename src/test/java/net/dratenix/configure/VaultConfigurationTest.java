/*
 * Tests VaultConfiguration against a local Vault-like HTTP server that runs stubs/VaultStub.java
 * as a separate Java process. Setup picks a port, launches that process with a fixed token and
 * waits for its first output line, and teardown kills it. Both tests share the process and its
 * in-memory secrets, so each test uses its own secret name.
 */
package net.dratenix.configure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import net.dratenix.nojs.feature.vault.service.VaultService;

class VaultConfigurationTest {

    private static final String TOKEN = "test-token";
    private static Process vault;
    private static String endpoint;

    @BeforeAll
    static void startVaultStandIn() throws Exception {
        int port;
        // Binding port 0 lets the OS choose a free port, and the socket is closed so the child
        // process can bind it.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        vault = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/VaultStub.java", String.valueOf(port), TOKEN)
                .redirectError(ProcessBuilder.Redirect.INHERIT)
                .start();
        // The child prints its line only after its server has started, so reading it keeps the
        // tests from connecting too early.
        new BufferedReader(new InputStreamReader(vault.getInputStream())).readLine();
        endpoint = String.format("http://127.0.0.1:%d/v1/secret/data", port);
    }

    @AfterAll
    static void stopVaultStandIn() {
        vault.destroy();
    }

    @Test
    void loadsTheStoredSecretOfTheInstance() {
        VaultService vaultService = new VaultService(endpoint, TOKEN);
        assertTrue(vaultService.storeSecret("app:shop", Map.of("webPort", "8081", "rate", "0.5", "owner", "nojs")));

        // The instance name shop is expected to read the secret stored as app:shop, with its
        // string values parsed on read, such as "8081" into the int 8081.
        VaultConfiguration configuration = VaultConfiguration.of("shop", endpoint, TOKEN);
        assertEquals(8081, configuration.getAsInt("webPort"));
        assertEquals(0.5, configuration.getAsDouble("rate"));
        assertEquals("nojs", configuration.getAsString("owner"));
    }

    @Test
    void wrongTokenReadsNothing() {
        // The right token stores the secret first, so the later empty read comes from the rejected
        // token and not from a missing secret.
        new VaultService(endpoint, TOKEN).storeSecret("app:locked", Map.of("webPort", "8082"));

        assertFalse(new VaultService(endpoint, "wrong").storeSecret("app:locked", Map.of("webPort", "8083")));
        assertTrue(new VaultService(endpoint, "wrong").retrieveSecret("app:locked").isEmpty());
        assertThrows(IllegalStateException.class, () -> new VaultConfigurationBuilder()
                .setInstanceName("locked").setVaultEndpoint(endpoint).setVaultToken("wrong").createVaultConfiguration());
    }
}
