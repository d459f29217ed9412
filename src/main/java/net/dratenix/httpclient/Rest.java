/*
 * Sends one GET request with a single custom header and parses the reply body as a JSON object,
 * returning null when it does not succeed.
 */
package net.dratenix.httpclient;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.json.JSONObject;

public class Rest {

    public static JSONObject getWithHeader(String url, String headerName, String headerValue) {
        try {
            final HttpClient client = HttpClient.newBuilder().build();
            HttpRequest request = HttpRequest.newBuilder()
                    .GET()
                    .header(headerName, headerValue)
                    .uri(URI.create(url))
                    .build();
            HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
            // Integer division keeps only the status class, so any 2xx counts as success (201 /
            // 100 = 2); every other status gives null.
            if (2 == response.statusCode() / 100)
                return new JSONObject(response.body());
            return null;
        } catch (Exception e) {
            // Any exception also gives null, such as a malformed URI, an I/O error, an
            // interruption or a body that is not a JSON object.
            return null;
        }
    }
}
