// Stand-in for JEI's API (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.

package mezz.jei.api.registration;

import java.util.Collection;

import net.minecraft.world.item.ItemStack;

public interface IExtraIngredientRegistration {
    void addExtraItemStacks(Collection<ItemStack> stacks);
}
