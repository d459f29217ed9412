/*
 * Serves a GET endpoint at /feature/vault/{name} that obtains the application's persistence
 * manager. It answers with a simple "pong" page for the request's Host header, or with an error
 * page if that call throws.
 */
package net.dratenix.nojs.feature.vault.rest;

import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletResponse;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Context;
import jakarta.ws.rs.core.Response;

import net.dratenix.nojs.AppContext;
import net.dratenix.nojs.rest.helper.ResponseHelper;
import net.dratenix.nojs.telemetry.Telemetry;

@Path("/feature/vault")
public class VaultController {

    private final Telemetry telemetry = Telemetry.INSTANCE;

    @GET
    @Path("/{name}")
    @Produces("text/html")
    public Response getTopicIndex(
                    @Context HttpServletRequest request,
                    @Context HttpServletResponse response,
                    @PathParam("name") String name) {

        // Read before the try so the success path can echo it back; the servlet API returns null
        // when the header is absent.
        final String hostname = request.getHeader("host");

        try {

            // Called only for its side effect: if getting the persistence manager throws, control
            // moves to the catch and the error page replaces the pong.
            AppContext.persistenceManager();
            return ResponseHelper.simple(hostname, "pong");
        }
        catch (Exception e) {

            // Records the exception message in telemetry before answering with status 401.
            telemetry.event("survey:display:error" + e.getMessage());
            return ResponseHelper.errorPage("some-host", e.getMessage(), 401);
        }
    }


}
