/*
 * Holds one process-wide configuration string in a single instance created when the class loads.
 */
package com.vivo.mobilead.util;

/**
 * The ad configuration the app gives the SDK, sent with each request.
 */
public class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();
    /**
     * volatile, so a value set on one thread is seen by readers on other threads; null until
     * setAdConfig runs.
     */
    private volatile String adConfig;

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public String getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(String adConfig) {
        this.adConfig = adConfig;
    }
}
