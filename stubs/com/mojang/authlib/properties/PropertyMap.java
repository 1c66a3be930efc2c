// Stand-in for Mojang's authlib (no registry serves it): only what SlimefunJeiPlugin calls.
package com.mojang.authlib.properties;

import com.google.common.collect.Multimap;

public record PropertyMap(Multimap<String, Property> properties) {
}
