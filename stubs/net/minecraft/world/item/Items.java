// Stand-in for Minecraft (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.
// Holds AIR, CRAFTING_TABLE and the materials that the bundled export names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item AIR = register("air", "Air");
    public static final Item CRAFTING_TABLE = register("crafting_table", "Crafting Table");
    public static final Item PLAYER_HEAD = register("player_head", "Player Head");
    public static final Item IRON_INGOT = register("iron_ingot", "Iron Ingot");
    public static final Item COAL = register("coal", "Coal");
    public static final Item REDSTONE = register("redstone", "Redstone Dust");
    public static final Item COPPER_INGOT = register("copper_ingot", "Copper Ingot");
    public static final Item GOLD_NUGGET = register("gold_nugget", "Gold Nugget");
    public static final Item DISPENSER = register("dispenser", "Dispenser");
    public static final Item ENDERMAN_SPAWN_EGG = register("enderman_spawn_egg", "Enderman Spawn Egg");

    private Items() {
    }

    private static Item register(String path, String name) {
        return BuiltInRegistries.ITEM.register(Identifier.fromNamespaceAndPath("minecraft", path), new Item(Component.literal(name)));
    }
}
