// Stand-in for JEI's API (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.

package mezz.jei.api.recipe;

import mezz.jei.api.recipe.types.IRecipeType;
import net.minecraft.resources.Identifier;

public final class RecipeType<T> implements IRecipeType<T> {
    private final Identifier uid;

    private RecipeType(Identifier uid) {
        this.uid = uid;
    }

    public static <T> RecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(Identifier.fromNamespaceAndPath(namespace, path));
    }

    @Override
    public Identifier getUid() {
        return uid;
    }
}
