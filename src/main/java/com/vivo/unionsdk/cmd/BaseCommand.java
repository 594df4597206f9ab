/*
 * Gives each command its class's simple name as the command name and its params map as a flat JSON
 * object; CommandClient sends these two values.
 */
package com.vivo.unionsdk.cmd;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A command sent to the service app: its name and parameters.
 */
public abstract class BaseCommand {
    protected final HashMap<String, String> params = new HashMap<>();

    public String getName() {
        // Renaming a subclass changes the command name the service receives.
        return getClass().getSimpleName();
    }

    public String toJson() {
        return new JSONObject(params).toString();
    }

    @Override
    public String toString() {
        return getName() + toJson();
    }
}
