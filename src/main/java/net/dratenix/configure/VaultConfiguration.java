/*
 * Loads configuration from the Vault secret named "app:<instance>" through VaultService and
 * exposes that secret's key/value pairs through the inherited getters. withName takes the endpoint
 * and token from VAULT_ENDPOINT and VAULT_TOKEN, while of takes them as arguments. Both build
 * through VaultConfigurationBuilder and share one static instance, so whichever runs first fixes
 * the configuration and later arguments are ignored. The constructor checks its inputs and fetches
 * at once, so any failure surfaces on that first call.
 */
package net.dratenix.configure;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

import net.dratenix.nojs.feature.vault.service.VaultService;

public class VaultConfiguration extends AppConfiguration {

    private static VaultConfiguration instance;
    private final String vaultEndpoint;
    private final String vaultToken;
    private final String instanceName;
    private final String secretName;

    public static VaultConfiguration withName(String instanceName) {
        String vaultEndpoint = System.getenv("VAULT_ENDPOINT");
        String vaultToken = System.getenv("VAULT_TOKEN");
        // When either variable is unset, the constructor's null checks throw NullPointerException
        // before Vault is contacted.
        if (null == instance)
            instance = (new VaultConfigurationBuilder())
                    .setInstanceName(instanceName)
                    .setVaultEndpoint(vaultEndpoint)
                    .setVaultToken(vaultToken)
                    .createVaultConfiguration();
        return instance;
    }

    public static VaultConfiguration of(String instanceName, String vaultEndpoint, String vaultToken) {
        if (null == instance)
            instance = (new VaultConfigurationBuilder())
                    .setInstanceName(instanceName)
                    .setVaultEndpoint(vaultEndpoint)
                    .setVaultToken(vaultToken)
                    .createVaultConfiguration();
        return instance;
    }

    /**
     * Package-private, so outside this package instances come only from withName or of.
     */
    VaultConfiguration(String instanceName, String vaultEndpoint, String vaultToken) {
        Objects.requireNonNull(instanceName);
        Objects.requireNonNull(vaultEndpoint);
        Objects.requireNonNull(vaultToken);
        this.instanceName = instanceName;
        this.vaultEndpoint = vaultEndpoint;
        this.vaultToken = vaultToken;
        // For example, instance "experiment" reads the secret "app:experiment".
        this.secretName = "app:" + this.instanceName;
        System.out.println("instance=" + instanceName);
        System.out.printf("Reading config from vault: %s", vaultEndpoint);
        loadConfigFromVault();
    }

    private void loadConfigFromVault() {
        try {
            VaultService vaultService = new VaultService(vaultEndpoint, vaultToken);
            // An empty result throws inside the lambda; the outer catch then rewraps it, giving
            // the message "Cannot load setup from Vault:Cannot load setup from Vault".
            vaultService.retrieveSecret(secretName).ifPresentOrElse(response -> {
                // the secret's key/value pairs are nested under data.data in the response
                JsonObject config = (new Gson()).fromJson(response, JsonObject.class);
                JsonObject data = config.asMap().get("data").getAsJsonObject();
                // For a response {"data":{"data":{"webPort":8080}}}, configMap ends up holding
                // only webPort; a missing level throws, and that exception is rewrapped below.
                configMap = data.asMap().get("data").getAsJsonObject().asMap();
            }, () -> {
                throw new IllegalStateException("Cannot load setup from Vault");
            });
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load setup from Vault:" + e.getMessage());
        }
    }
}
