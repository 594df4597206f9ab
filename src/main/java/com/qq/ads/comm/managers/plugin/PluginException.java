/*
 * Checked exception PM throws when no plugin is valid or its factory class cannot be loaded.
 */
package com.qq.ads.comm.managers.plugin;

public class PluginException extends Exception {
    public PluginException(String message) {
        super(message);
    }

    public PluginException(Throwable cause) {
        super(cause);
    }
}
