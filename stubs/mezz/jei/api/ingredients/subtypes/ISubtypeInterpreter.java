// Stand-in for JEI's API (no registry serves it): only what SlimefunJeiPlugin and the JEI stand-in call.

package mezz.jei.api.ingredients.subtypes;

public interface ISubtypeInterpreter<T> {
    /** Null when the ingredient has no subtype. */
    Object getSubtypeData(T ingredient, UidContext context);
}
