// Stand-in for JEI's API (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.

package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import net.minecraft.world.item.ItemStack;

public interface IGuiHelper {
    IDrawable createDrawableItemStack(ItemStack stack);
}
