// Stand-in for Minecraft (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.
package net.minecraft.core.component;

public final class DataComponentType<T> {
}
