/*
 * A single-instance enum whose event() prints each event name to standard output after a telemetry
 * prefix.
 */
package net.dratenix.nojs.telemetry;

public enum Telemetry {
    INSTANCE;

    public void event(String event) {
        System.out.printf("telemetry: %s\n", event);
    }
}
