package net.dratenix.configure;

/**
 * Chains setters that store the three arguments and return the builder. createVaultConfiguration
 * passes them to VaultConfiguration, which starts the Vault fetch immediately; any field left
 * unset is null and fails with NullPointerException.
 */
public class VaultConfigurationBuilder {

    private String instanceName;
    private String vaultEndpoint;
    private String vaultToken;

    public VaultConfigurationBuilder setInstanceName(String instanceName) {
        this.instanceName = instanceName;
        return this;
    }

    public VaultConfigurationBuilder setVaultEndpoint(String vaultEndpoint) {
        this.vaultEndpoint = vaultEndpoint;
        return this;
    }

    public VaultConfigurationBuilder setVaultToken(String vaultToken) {
        this.vaultToken = vaultToken;
        return this;
    }

    public VaultConfiguration createVaultConfiguration() {
        return new VaultConfiguration(instanceName, vaultEndpoint, vaultToken);
    }
}
