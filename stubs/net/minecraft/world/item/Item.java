// Stand-in for Minecraft (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class Item {
    private final Component name;

    public Item(Component name) {
        this.name = name;
    }

    public Component getName() {
        return name;
    }
}
