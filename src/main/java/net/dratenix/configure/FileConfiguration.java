/*
 * Loads a JSON object from the file nojs-<instance>.json and exposes its top-level members through
 * the inherited getters. The directory is NOJS_HOME, or HOME when NOJS_HOME is not set. The first
 * call to of creates the single instance, and that instance is what every later call returns. The
 * file is read inside the constructor, so a missing or malformed file makes of throw
 * IllegalStateException. main prints a few values as a manual check.
 */
package net.dratenix.configure;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

public class FileConfiguration extends AppConfiguration{
    /**
     * Evaluated once, when the class loads; if neither variable is set this is null, and
     * concatenation yields a path like "null/nojs-x.json".
     */
    public static final String CONFIG_PATH = (null != System.getenv("NOJS_HOME")) ? System.getenv("NOJS_HOME") : System.getenv("HOME");
    public static String configFile;
    private static FileConfiguration instance;

    public static FileConfiguration of(String instanceName) {
        // Later names are ignored: of("a") followed by of("b") both return the configuration read
        // from nojs-a.json.
        if (null == instance)
            instance = new FileConfiguration(instanceName);
        return instance;
    }

    private FileConfiguration(String instance) {
        System.out.println("instance=" + instance);
        // For example, with NOJS_HOME=/opt/nojs and instance "experiment" this gives
        // /opt/nojs/nojs-experiment.json.
        configFile = CONFIG_PATH + "/nojs-" + instance + ".json";
        System.out.println("configFile=" + configFile);
        loadConfigFile();
    }

    private void loadConfigFile() {
        try {
            System.out.printf("Reading config file: [%s]\n", configFile);
            String json = Files.readString(Path.of(configFile), Charset.defaultCharset());
            JsonObject config = (new Gson()).fromJson(json, JsonObject.class);
            configMap = config.asMap();
        } catch (Exception e) {
            // I/O and parse failures alike are wrapped; only the message is kept, not the cause.
            throw new IllegalStateException("Cannot load setup:" + e.getMessage());
        }
    }

    public static void main(String[] args) {
        FileConfiguration configuration = FileConfiguration.of("experiment");
        System.out.printf("webPort: %s\n", configuration.getAsInt("webPort"));
        configuration.keys().forEach(k -> {
            if (configuration.isBlock(k)) {
                System.out.printf("key: %s IS a json element\n", k);
            }
            System.out.printf("key: %s\n", k);
        });

        System.out.printf("mail.host: %s\n", configuration.getBlock("mail").get("host").getAsString());
        // The dotted name is looked up literally as one top-level key; dots do not descend into
        // blocks.
        System.out.printf("activemq.username:%s", configuration.getAsString("activemq.username"));
    }
}
