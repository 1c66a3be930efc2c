// Stand-in for JEI's API (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.

package mezz.jei.api.registration;

import net.minecraft.world.item.ItemStack;

public interface IIngredientAliasRegistration {
    void addAlias(ItemStack stack, String alias);
}
