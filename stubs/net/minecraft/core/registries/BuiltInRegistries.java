// Stand-in for Minecraft (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public final class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>();

    static {
        // Loading Items registers its items, so they are in ITEM from the first lookup on.
        Object loaded = Items.AIR;
    }

    private BuiltInRegistries() {
    }
}
