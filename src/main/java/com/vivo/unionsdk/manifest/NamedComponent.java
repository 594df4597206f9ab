/*
 * Base of the manifest entries; its name is fixed at construction and serves as the key when
 * ParsedPackage indexes entries.
 */
package com.vivo.unionsdk.manifest;

/**
 * A component or meta-data entry of a manifest, known by its name.
 */
public class NamedComponent {
    private final String name;

    public NamedComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
