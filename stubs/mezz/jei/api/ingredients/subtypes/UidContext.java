// Stand-in for JEI's API (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.

package mezz.jei.api.ingredients.subtypes;

public enum UidContext {
    Ingredient
}
