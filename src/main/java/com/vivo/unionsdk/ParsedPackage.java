/*
 * Collects what the app's APK declares, indexed by name so checks can look entries up directly.
 * Activities and receivers keep full ComponentEntry values, while services and providers keep only
 * their names. All meta-data is merged into one Bundle.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ComponentEntry;
import com.vivo.unionsdk.manifest.NamedComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * The components and meta-data the app's own APK declares, by name.
 */
public class ParsedPackage {
    private final Map<String, ComponentEntry> activities = new HashMap<>();
    private final Map<String, ComponentEntry> receivers = new HashMap<>();
    private final Map<String, NamedComponent> services = new HashMap<>();
    private final Map<String, NamedComponent> providers = new HashMap<>();
    private final Bundle metaData = new Bundle();

    public void addActivity(ComponentEntry entry) {
        // A second entry with the same name replaces the first; the same holds for the other
        // component maps.
        activities.put(entry.getName(), entry);
    }

    public void addReceiver(ComponentEntry entry) {
        receivers.put(entry.getName(), entry);
    }

    public void addService(NamedComponent component) {
        services.put(component.getName(), component);
    }

    public void addProvider(NamedComponent component) {
        providers.put(component.getName(), component);
    }

    public void addMetaData(Bundle bundle) {
        // putAll overwrites keys already present, so a later bundle wins on any clash.
        metaData.putAll(bundle);
    }

    /**
     * Returns the live map rather than a copy, so changes made by the caller show up here.
     */
    public Map getActivities() {
        return activities;
    }

    public Map getReceivers() {
        return receivers;
    }

    public Map getServices() {
        return services;
    }

    public Map getProviders() {
        return providers;
    }

    public Bundle getMetaData() {
        return metaData;
    }
}
