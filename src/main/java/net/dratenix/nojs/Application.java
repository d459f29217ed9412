/*
 * Starts an embedded Jetty server that sends every request path through a Jersey servlet serving
 * VaultController, with the port read from the configuration of a named instance.
 */
package net.dratenix.nojs;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.glassfish.jersey.server.ResourceConfig;
import org.glassfish.jersey.servlet.ServletContainer;

import net.dratenix.configure.FileConfiguration;
import net.dratenix.nojs.feature.vault.rest.VaultController;

public class Application {

    public static void main(String[] args) throws Exception {
        // Without an argument the instance name is experiment, whose configuration supplies
        // webPort.
        final String instance = (args.length > 0) ? args[0] : "experiment";
        // join() blocks the main thread until the server stops.
        start(FileConfiguration.of(instance).getAsInt("webPort")).join();
    }

    /**
     * Port 0 lets Jetty choose a free port; the server is already running when returned and the
     * caller must stop it.
     */
    public static Server start(int port) throws Exception {
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new ServletContainer(new ResourceConfig(VaultController.class))), "/*");
        Server server = new Server(port);
        server.setHandler(context);
        server.start();
        return server;
    }
}
