/*
 * Lists, kind by kind, the entries the SDK's manifest asks the app to declare, for checking
 * against what ParsedPackage collects. Entries are plain lists, so order and duplicates are kept
 * exactly as added.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * What the SDK's manifest (shipped in its assets) asks the app to declare.
 */
public class ParsedConfig {
    /**
     * Kept in the order added; unlike ParsedPackage, a repeated name is not merged.
     */
    private final ArrayList<ComponentEntry> activities = new ArrayList<>();
    private final ArrayList<ComponentEntry> aliases = new ArrayList<>();
    private final ArrayList<NamedComponent> services = new ArrayList<>();
    private final ArrayList<ComponentEntry> receivers = new ArrayList<>();
    private final ArrayList<NamedComponent> providers = new ArrayList<>();
    private final ArrayList<NamedComponent> metaData = new ArrayList<>();
    private final ArrayList<ChannelEntry> channels = new ArrayList<>();

    public void addActivity(ComponentEntry entry) {
        activities.add(entry);
    }

    public void addService(NamedComponent component) {
        services.add(component);
    }

    public void addReceiver(ComponentEntry entry) {
        receivers.add(entry);
    }

    public void addProvider(NamedComponent component) {
        providers.add(component);
    }

    /**
     * These keys only need to be present; a NamedComponent carries no value to compare.
     */
    public void addMetaData(NamedComponent component) {
        metaData.add(component);
    }

    /**
     * Channel entries are kept apart from plain meta-data because each one carries a value that
     * must match.
     */
    public void addChannel(ChannelEntry entry) {
        channels.add(entry);
    }

    /**
     * Getters return the live lists rather than copies, so entries a caller adds through them are
     * held here too.
     */
    public ArrayList getActivities() {
        return activities;
    }

    public ArrayList getAliases() {
        return aliases;
    }

    public ArrayList getServices() {
        return services;
    }

    public ArrayList getReceivers() {
        return receivers;
    }

    public ArrayList getProviders() {
        return providers;
    }

    public ArrayList getChannels() {
        return channels;
    }
}
