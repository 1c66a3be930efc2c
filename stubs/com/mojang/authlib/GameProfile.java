// Stand-in for Mojang's authlib (no registry serves it): only what SlimefunJeiPlugin calls.
package com.mojang.authlib;

import java.util.UUID;

import com.mojang.authlib.properties.PropertyMap;

public record GameProfile(UUID id, String name, PropertyMap properties) {
}
