/*
 * Stores the plug-in's context and resources under one class lock, so readers always see a pair
 * set by a single call. getString resolves a string resource by name in the plug-in's package.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.res.Resources;

/**
 * Holds the loaded plug-in's context and resources, and looks its texts up by name.
 */
public class ConfigStore {
    private static Context pluginContext;
    private static Resources pluginResources;

    public static synchronized void setPluginResources(Context context, Resources resources) {
        pluginContext = context;
        pluginResources = resources;
    }

    static synchronized Context getPluginContext() {
        return pluginContext;
    }

    /**
     * @return the plug-in's string resource of that name, or null when there is none
     */
    public static synchronized String getString(String name) {
        // Until setPluginResources has run with non-null values, every lookup returns null.
        if (pluginResources == null || pluginContext == null) {
            return null;
        }
        int id = pluginResources.getIdentifier(name, "string", pluginContext.getPackageName());
        // getIdentifier returns 0 for an unknown name; that maps to null here, instead of letting
        // getString throw.
        return id == 0 ? null : pluginResources.getString(id);
    }
}
