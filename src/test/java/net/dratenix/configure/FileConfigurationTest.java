/*
 * Checks that the experiment instance configuration yields plain values, nested blocks and dotted
 * keys.
 */
package net.dratenix.configure;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FileConfigurationTest {

    @Test
    void readsTheInstanceFileFromNojsHome() {
        FileConfiguration configuration = FileConfiguration.of("experiment");
        assertEquals(8080, configuration.getAsInt("webPort"));
        assertTrue(configuration.isBlock("mail"));
        // mail must be a block and webPort a plain value, so isBlock tells them apart.
        assertFalse(configuration.isBlock("webPort"));
        assertEquals("localhost", configuration.getBlock("mail").get("host").getAsString());
        // A dotted key reaches the username value inside the activemq block.
        assertEquals("nojs", configuration.getAsString("activemq.username"));
        // Asking for an absent block is expected to throw IllegalArgumentException rather than
        // return null.
        assertThrows(IllegalArgumentException.class, () -> configuration.getBlock("missing"));
    }
}
