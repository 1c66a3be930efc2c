// Stand-in for JEI itself, which in the game creates each @JeiPlugin class and calls it: this runner
// creates the plugin named by its argument, calls its stages in JEI's order, holds what the plugin
// hands over and prints it, one line an entry. It computes nothing of the plugin's own.
package mezz.jei.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.placement.IPlaceable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.recipe.types.IRecipeType;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IIngredientAliasRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;

public final class JeiRunner implements ISubtypeRegistration, IExtraIngredientRegistration, IIngredientAliasRegistration,
        IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper {
    public Identifier pluginUid;
    public final Map<Item, ISubtypeInterpreter<ItemStack>> interpreters = new LinkedHashMap<>();
    public final List<ItemStack> extraStacks = new ArrayList<>();
    /** Keyed by the stack instance the plugin handed over. */
    public final Map<ItemStack, List<String>> aliases = new LinkedHashMap<>();
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<IRecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<IRecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    public static void main(String[] args) throws ReflectiveOperationException {
        Class<?> type = Class.forName(args[0]);
        if (!type.isAnnotationPresent(JeiPlugin.class)) {
            throw new IllegalArgumentException(args[0] + " is not marked @JeiPlugin");
        }
        run((IModPlugin) type.getDeclaredConstructor().newInstance()).print();
    }

    /**
     * Real JEI runs more stages than these six, such as onRuntimeAvailable and GUI handler
     * registration, which this runner never calls.
     */
    public static JeiRunner run(IModPlugin plugin) {
        JeiRunner jei = new JeiRunner();
        jei.pluginUid = plugin.getPluginUid();
        plugin.registerItemSubtypes(jei);
        plugin.registerExtraIngredients(jei);
        plugin.registerIngredientAliases(jei);
        plugin.registerCategories(jei);
        plugin.registerRecipes(jei);
        plugin.registerRecipeCatalysts(jei);
        return jei;
    }

    /** The ingredient's uid: the item's id, then its interpreter's subtype data, when it has any. */
    public String uid(ItemStack stack) {
        ISubtypeInterpreter<ItemStack> interpreter = interpreters.get(stack.getItem());
        Object subtype = interpreter == null ? null : interpreter.getSubtypeData(stack, UidContext.Ingredient);
        return BuiltInRegistries.ITEM.getKey(stack.getItem()) + (subtype == null ? "" : ":" + subtype);
    }

    /** Lays the recipe out as JEI does: the category's setRecipe, then its createRecipeExtras. */
    @SuppressWarnings("unchecked")
    public static <T> Layout layout(IRecipeCategory<T> category, Object recipe) {
        Layout layout = new Layout();
        // Real JEI passes the focus the user looked up, but here the focus group is always empty.
        IFocusGroup noFocus = new IFocusGroup() {
        };
        category.setRecipe(layout, (T) recipe, noFocus);
        category.createRecipeExtras(layout, (T) recipe, noFocus);
        return layout;
    }

    private void print() {
        System.out.println("plugin " + pluginUid);
        interpreters.keySet().forEach(item -> System.out.println("subtypes " + BuiltInRegistries.ITEM.getKey(item)));
        extraStacks.forEach(stack -> System.out.println("ingredient " + describe(stack)));
        aliases.forEach((stack, names) -> System.out.println("aliases " + uid(stack) + " " + names));
        for (IRecipeCategory<?> category : categories) {
            IRecipeType<?> type = category.getRecipeType();
            System.out.println("category " + type.getUid() + " \"" + category.getTitle().getString() + "\" "
                    + category.getWidth() + "x" + category.getHeight() + " icon " + describe(((Icon) category.getIcon()).stack()));
            catalysts.getOrDefault(type, List.of()).forEach(stack -> System.out.println("  catalyst " + describe(stack)));
            for (Object recipe : recipes.getOrDefault(type, List.of())) {
                System.out.println("  recipe");
                layout(category, recipe).lines(this::describe).forEach(line -> System.out.println("    " + line));
            }
        }
    }

    private String describe(ItemStack stack) {
        StringBuilder line = new StringBuilder(uid(stack) + " x" + stack.getCount() + " \"" + stack.getHoverName().getString() + "\"");
        ItemLore lore = stack.get(DataComponents.LORE);
        if (lore != null) {
            line.append(" lore ").append(lore.lines().stream().map(text -> text.getString()).toList());
        }
        CustomModelData model = stack.get(DataComponents.CUSTOM_MODEL_DATA);
        if (model != null) {
            line.append(" model ").append(model.floats());
        }
        ResolvableProfile profile = stack.get(DataComponents.PROFILE);
        if (profile != null) {
            line.append(" profile ").append(profile.gameProfile().name()).append(' ').append(profile.gameProfile().id());
        }
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        if (data != null) {
            line.append(" data ").append(data.copyTag());
        }
        return line.toString();
    }

    @Override
    public void registerSubtypeInterpreter(Item item, ISubtypeInterpreter<ItemStack> interpreter) {
        interpreters.put(item, interpreter);
    }

    @Override
    public void addExtraItemStacks(Collection<ItemStack> stacks) {
        extraStacks.addAll(stacks);
    }

    @Override
    public void addAlias(ItemStack stack, String alias) {
        aliases.computeIfAbsent(stack, ignored -> new ArrayList<>()).add(alias);
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        // JEI's drawable renders the stack, while this record only keeps it, so tests can read the
        // icon's stack back.
        return new Icon(stack);
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        categories.addAll(List.of(added));
    }

    @Override
    public <T> void addRecipes(IRecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType, ignored -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addCraftingStation(IRecipeType<?> recipeType, ItemStack... stations) {
        catalysts.computeIfAbsent(recipeType, ignored -> new ArrayList<>()).addAll(List.of(stations));
    }

    public record Icon(ItemStack stack) implements IDrawable {
    }

    public static final class Slot implements IRecipeSlotBuilder {
        public final RecipeIngredientRole role;
        public final int x;
        public final int y;
        public final List<ItemStack> stacks = new ArrayList<>();

        private Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder add(ItemStack stack) {
            stacks.add(stack);
            return this;
        }
    }

    public static final class Layout implements IRecipeLayoutBuilder, IRecipeExtrasBuilder, IPlaceable<Layout> {
        public final List<Slot> slots = new ArrayList<>();
        public Integer arrowX;
        public Integer arrowY;

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }

        /** A line for each slot's stacks (role, x, y, stack), then one for the arrow. */
        public List<String> lines(Function<ItemStack, String> describe) {
            List<String> lines = new ArrayList<>();
            slots.forEach(slot -> slot.stacks.forEach(stack -> lines.add(slot.role + " " + slot.x + "," + slot.y + " " + describe.apply(stack))));
            lines.add("arrow " + arrowX + "," + arrowY);
            return lines;
        }

        /** The arrow is this layout's one widget; its position is recorded here. */
        @Override
        public IPlaceable<?> addRecipeArrow() {
            return this;
        }

        @Override
        public Layout setPosition(int x, int y) {
            arrowX = x;
            arrowY = y;
            return this;
        }
    }
}
