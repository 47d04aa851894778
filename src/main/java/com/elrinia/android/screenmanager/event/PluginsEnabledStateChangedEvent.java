/*
 * Immutable bus message carrying the new on/off state of plugins, and toString prints the flag for
 * logging.
 */
package com.elrinia.android.screenmanager.event;

public class PluginsEnabledStateChangedEvent {

    private final boolean enabled;

    public PluginsEnabledStateChangedEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public String toString() {
        return "PluginsEnabledStateChangedEvent{" + enabled + "}";
    }
}
