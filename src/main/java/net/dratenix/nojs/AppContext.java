/*
 * Holds one shared VaultService, created on the first persistenceManager() call from the
 * VAULT_ENDPOINT and VAULT_TOKEN environment variables and reused afterwards.
 */
package net.dratenix.nojs;

import net.dratenix.nojs.feature.vault.service.VaultService;

public class AppContext {

    private static VaultService persistenceManager;

    public static VaultService persistenceManager() {
        if (null == persistenceManager)
            persistenceManager = new VaultService(System.getenv("VAULT_ENDPOINT"), System.getenv("VAULT_TOKEN"));
        return persistenceManager;
    }
}
