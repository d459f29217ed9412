/*
 * Stores and fetches named secrets over HTTP, building each URL as endpoint/secretName and sending
 * the token in the X-Vault-Token header. Writes wrap the secret map in a JSON envelope and post it
 * through the static postToVault, which throws on any non-2xx status. Reads go through
 * Rest.getWithHeader and return the JSON as text. The endpoint and token are fixed at
 * construction.
 */
package net.dratenix.nojs.feature.vault.service;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.dratenix.httpclient.Rest;

import org.json.JSONObject;

public class VaultService {

    private final String endpoint;
    private final String token;

    public VaultService (String endpoint, String token) {

        // Rejects null up front so every later URL and header has a value.
        Objects.requireNonNull(token);
        Objects.requireNonNull(endpoint);

        this.endpoint = endpoint;
        this.token = token;
    }

    public boolean storeSecret(String secretName, Map<String, String> secretMap) {

        final String url = String.format("%s/%s", endpoint, secretName );
        JSONObject containerJson = new JSONObject();
        containerJson.put("options", new ArrayList<String>());
        containerJson.put("version",0);
        containerJson.put("data", secretMap);

        try {
            postToVault(url, containerJson.toString(), token);
            return true;
        }
        catch (Exception cause) {
            // Any failure, including a non-2xx answer from postToVault, is reported only as false.
            return false;
        }
    }

    public Optional<String> retrieveSecret(String secretName) {

        final String url = String.format("%s/%s", endpoint, secretName);
        JSONObject json = Rest.getWithHeader(url, "X-Vault-Token", token);
        if ( null != json ) {
            return Optional.of(json.toString());
        }
        return Optional.empty();
    }

    public static String postToVault(String url, String payload, String token) throws Exception {
        final HttpClient client = HttpClient.newBuilder().build();
        HttpRequest request = HttpRequest.newBuilder()
                .POST(HttpRequest.BodyPublishers.ofString(payload))
                .header("X-Vault-Token", token)
                .uri(URI.create(url))
                .build();
        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
        // Integer division keeps the hundreds digit, so 204 gives 2 and passes, while 403 gives 4
        // and throws.
        if ( 2 != response.statusCode() / 100 ) {
            throw new IllegalStateException(String.format("Vault answered %d: %s", response.statusCode(), response.body()));
        }
        return response.body();
    }

}
