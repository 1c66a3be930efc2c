// Stand-in for Mojang's authlib (no registry serves it): only what SlimefunJeiPlugin calls.
package com.mojang.authlib.properties;

public record Property(String name, String value, String signature) {
    public Property(String name, String value) {
        this(name, value, null);
    }
}
