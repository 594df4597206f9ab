/*
 * Pairs a meta-data key, kept as the inherited name, with the value the app's manifest must carry
 * for it.
 */
package com.vivo.unionsdk.manifest;

/**
 * A channel meta-data entry the SDK's manifest asks for, with its expected value.
 */
public class ChannelEntry extends NamedComponent {
    private final String value;

    public ChannelEntry(String key, String value) {
        super(key);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
