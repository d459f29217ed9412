/*
 * Gives typed read access to a map of Gson JSON elements that a subclass must fill in before any
 * getter is used. Each getter looks up one top-level key and converts the element with Gson's own
 * accessor. Nested JSON objects are reached through getBlock, which returns that object's members
 * as another map.
 */
package net.dratenix.configure;

import com.google.gson.JsonElement;

import java.math.BigInteger;
import java.util.Map;
import java.util.Set;

public abstract class AppConfiguration {
    /**
     * Stays null until a subclass constructor assigns it, so every method here needs that load to
     * have succeeded.
     */
    protected Map<String, JsonElement> configMap;

    public Set<String> keys() {
        return configMap.keySet();
    }

    public String getAsString(String key) {
        // For an absent key, Map.get yields null and the conversion throws NullPointerException;
        // only getBlock checks for the key first.
        return configMap.get(key).getAsString();
    }

    public Long getAsLong(String key) {
        return configMap.get(key).getAsLong();
    }

    public int getAsInt(String key) {
        return configMap.get(key).getAsInt();
    }

    public double getAsDouble(String key) {
        return configMap.get(key).getAsDouble();
    }

    public Map<String, JsonElement> getBlock(String key) {
        if (!configMap.containsKey(key))
            throw new IllegalArgumentException(String.format("Key is not present: %s", key));
        // Throws if the value exists but is not a JSON object, for example a string or a number.
        return configMap.get(key).getAsJsonObject().asMap();
    }

    public boolean isBlock(String key) {
        return configMap.get(key).isJsonObject();
    }

    public boolean containsKey(String key) {
        return configMap.containsKey(key);
    }

    public BigInteger getAsBigInteger(String key) {
        return configMap.get(key).getAsBigInteger();
    }
}
