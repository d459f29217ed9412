/*
 * Wraps a message in a minimal HTML page whose title is the hostname.
 */
package net.dratenix.nojs.rest.helper;

import jakarta.ws.rs.core.Response;

public class ResponseHelper {

    public static Response simple(String hostname, String message) {
        // Uses the same page layout as errors but with status 200.
        return errorPage(hostname, message, 200);
    }

    public static Response errorPage(String hostname, String message, int status) {
        // Both values are placed into the markup exactly as given.
        final String page = String.format("<html><head><title>%s</title></head><body><p>%s</p></body></html>", hostname, message);
        return Response.status(status).entity(page).build();
    }
}
