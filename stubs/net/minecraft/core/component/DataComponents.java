// Stand-in for Minecraft (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.
package net.minecraft.core.component;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;

public final class DataComponents {
    /**
     * Unlike Minecraft, these types are bare unregistered objects with no id or codec.
     */
    public static final DataComponentType<Component> CUSTOM_NAME = new DataComponentType<>();
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>();
    public static final DataComponentType<CustomModelData> CUSTOM_MODEL_DATA = new DataComponentType<>();
    public static final DataComponentType<ResolvableProfile> PROFILE = new DataComponentType<>();
    public static final DataComponentType<CustomData> CUSTOM_DATA = new DataComponentType<>();

    private DataComponents() {
    }
}
