// Stand-in for JEI's API (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.

package mezz.jei.api.gui.placement;

public interface IPlaceable<THIS extends IPlaceable<THIS>> {
    THIS setPosition(int x, int y);
}
