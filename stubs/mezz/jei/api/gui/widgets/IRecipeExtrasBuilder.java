// Stand-in for JEI's API (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.

package mezz.jei.api.gui.widgets;

import mezz.jei.api.gui.placement.IPlaceable;

public interface IRecipeExtrasBuilder {
    IPlaceable<?> addRecipeArrow();
}
