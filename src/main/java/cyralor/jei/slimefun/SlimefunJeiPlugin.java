/*
 * Reads a bundled JSON export of Slimefun items and recipes and turns it into JEI subtypes, extra
 * ingredients, search aliases, recipe categories, recipes and crafting stations. Every register
 * hook goes through data(), which loads the export on first use and reuses it afterwards, and
 * through recipeTypes(), which caches one RecipeType per recipe type key so categories, recipes
 * and catalysts share the same instances. Items become vanilla stacks carrying a custom name,
 * lore, model data, skull profile and a custom data tag holding the Slimefun id. The subtype
 * interpreter reads that tag back, or falls back to a fingerprint of item, name and first lore
 * line. A missing or unreadable export yields empty data, so every hook registers nothing.
 */
package cyralor.jei.slimefun;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IExtraIngredientRegistration;
import mezz.jei.api.registration.IIngredientAliasRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.ResolvableProfile;

@JeiPlugin
public final class SlimefunJeiPlugin implements IModPlugin {
    /**
     * Plugin id reported to JEI; recipe types created in recipeTypes() use the same "jei"
     * namespace.
     */
    private static final Identifier UID = Identifier.fromNamespaceAndPath("jei", "cyralor_slimefun");

    /**
     * Filled lazily by recipeTypes() and kept across hook calls, so each type key maps to one
     * RecipeType object for the plugin's lifetime.
     */
    private final Map<String, RecipeType<SlimefunRecipe>> recipeTypes = new LinkedHashMap<>();
    /**
     * Null until the first data() call; the loaded instance is then shared by all hooks and the
     * subtype interpreter.
     */
    private SlimefunData data;

    @Override
    public Identifier getPluginUid() {
        return UID;
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        SlimefunData loaded = data();
        // One interpreter instance serves every base item, so stacks of the same vanilla item (for
        // example several player heads) are split by their Slimefun id.
        SlimefunSubtypeInterpreter interpreter = new SlimefunSubtypeInterpreter(loaded);
        for (Item item : loaded.slimefunBaseItems()) {
            registration.registerSubtypeInterpreter(item, interpreter);
        }
    }

    @Override
    public void registerExtraIngredients(IExtraIngredientRegistration registration) {
        // Adds a copy of every item with a resolvable stack, so items that no recipe uses still
        // appear in the ingredient list.
        registration.addExtraItemStacks(data().extraItemStacks());
    }

    @Override
    public void registerIngredientAliases(IIngredientAliasRegistration registration) {
        for (SlimefunItemDef item : data().items()) {
            ItemStack stack = item.stack();
            // Items whose material did not resolve carry an empty stack, and an alias has no stack
            // to attach to.
            if (stack.isEmpty()) {
                continue;
            }

            // Both the raw id and the display name become search terms for the same stack.
            registration.addAlias(stack, item.id());
            registration.addAlias(stack, item.name());
        }
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();
        List<IRecipeCategory<SlimefunRecipe>> categories = new ArrayList<>();
        for (Map.Entry<String, RecipeType<SlimefunRecipe>> entry : recipeTypes().entrySet()) {
            // Category title, station and icon come from the first recipe loaded for this key, or
            // from category()'s default.
            SlimefunCategoryInfo info = data().category(entry.getKey());
            categories.add(new SlimefunRecipeCategory(entry.getValue(), info, guiHelper));
        }
        // The generic array constructor produces the IRecipeCategory[] that addRecipeCategories
        // takes.
        registration.addRecipeCategories(categories.toArray(IRecipeCategory[]::new));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        for (Map.Entry<String, List<SlimefunRecipe>> entry : data().recipesByType().entrySet()) {
            // recipeTypes() creates a type for every key of this same map, so each recipe list
            // finds its type; the null check skips any key that has none.
            RecipeType<SlimefunRecipe> recipeType = recipeTypes().get(entry.getKey());
            if (recipeType != null) {
                registration.addRecipes(recipeType, entry.getValue());
            }
        }
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        for (Map.Entry<String, RecipeType<SlimefunRecipe>> entry : recipeTypes().entrySet()) {
            SlimefunCategoryInfo info = data().category(entry.getKey());
            // Types whose first recipe has no station, and keys that fall back to category()'s
            // default, get no crafting station.
            if (!info.station().isEmpty()) {
                registration.addCraftingStation(entry.getValue(), info.station());
            }
        }
    }

    /**
     * load() turns a missing resource and read or parse failures into an empty data set, so after
     * the first call this returns the same object each time.
     */
    private SlimefunData data() {
        if (data == null) {
            data = SlimefunData.load();
        }
        return data;
    }

    /**
     * computeIfAbsent keeps repeat calls from replacing types, so every hook sees the same
     * objects. Example: key "slimefun:magic_workbench" gives the uid
     * jei:slimefun_slimefun_magic_workbench.
     */
    private Map<String, RecipeType<SlimefunRecipe>> recipeTypes() {
        for (String key : data().recipesByType().keySet()) {
            recipeTypes.computeIfAbsent(key, ignored -> RecipeType.create("jei", "slimefun_" + sanitize(key), SlimefunRecipe.class));
        }
        return recipeTypes;
    }

    /**
     * Lowercases, turns ':' and '/' into '_', then replaces every char outside a-z, 0-9, '_', '-'
     * and '.' with '_'. Example: "Slimefun:Magic Workbench" becomes "slimefun:magic workbench",
     * then "slimefun_magic workbench", then "slimefun_magic_workbench".
     */
    private static String sanitize(String key) {
        return key.toLowerCase(Locale.ROOT)
                .replace(':', '_')
                .replace('/', '_')
                .chars()
                .mapToObj(c -> {
                    if ((c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
                        return String.valueOf((char) c);
                    }

                    return "_";
                })
                .collect(StringBuilder::new, StringBuilder::append, StringBuilder::append)
                .toString();
    }

    /**
     * Holds the parsed items, recipes grouped by type key and per-type category info, plus three
     * lookups derived from the items in the constructor: id to item, the set of vanilla base
     * items, and fingerprint to id.
     */
    private static final class SlimefunData {
        /**
         * Looked up on the plugin's class loader as a classpath resource, not on disk.
         */
        private static final String DATA_PATH = "cyralor_slimefun_jei/slimefun-jei-export.json";

        private final List<SlimefunItemDef> items;
        /**
         * Uses put, so when two items share an id the later one wins.
         */
        private final Map<String, SlimefunItemDef> itemsById;
        private final Map<String, List<SlimefunRecipe>> recipesByType;
        private final Map<String, SlimefunCategoryInfo> categories;
        private final Set<Item> slimefunBaseItems;
        /**
         * Uses putIfAbsent, so when two items share a fingerprint the earlier one's id is kept.
         */
        private final Map<String, String> fingerprintToId;

        private SlimefunData(
                List<SlimefunItemDef> items,
                Map<String, List<SlimefunRecipe>> recipesByType,
                Map<String, SlimefunCategoryInfo> categories
        ) {
            this.items = List.copyOf(items);
            this.itemsById = new HashMap<>();
            // Recipe lists become unmodifiable; Map.copyOf does not promise to keep the incoming
            // key order.
            this.recipesByType = deepCopyRecipes(recipesByType);
            this.categories = Map.copyOf(categories);
            this.slimefunBaseItems = new LinkedHashSet<>();
            this.fingerprintToId = new HashMap<>();

            for (SlimefunItemDef item : items) {
                itemsById.put(item.id(), item);
                if (!item.stack().isEmpty()) {
                    // Only items with a real stack feed the base item set and the fingerprint map;
                    // empty stacks are still reachable by id.
                    slimefunBaseItems.add(item.stack().getItem());
                    fingerprintToId.putIfAbsent(fingerprint(item.stack()), item.id());
                }
            }
        }

        /**
         * Items are parsed first so that recipe entries can refer to them by slimefunId and reuse
         * their full stacks. Each recipe is then resolved, grouped by type key, and the first
         * recipe of a type fixes its category info.
         */
        private static SlimefunData load() {
            try (InputStream input = SlimefunJeiPlugin.class.getClassLoader().getResourceAsStream(DATA_PATH)) {
                if (input == null) {
                    return empty();
                }

                JsonObject root = new Gson().fromJson(new InputStreamReader(input, StandardCharsets.UTF_8), JsonObject.class);
                List<SlimefunItemDef> items = loadItems(root);
                // A temporary lookup used only to resolve references while parsing; the
                // constructor builds its own from the same list.
                Map<String, SlimefunItemDef> itemsById = new HashMap<>();
                for (SlimefunItemDef item : items) {
                    itemsById.put(item.id(), item);
                }

                Map<String, List<SlimefunRecipe>> recipesByType = new LinkedHashMap<>();
                Map<String, SlimefunCategoryInfo> categories = new LinkedHashMap<>();
                for (JsonElement element : array(root, "recipes")) {
                    if (!element.isJsonObject()) {
                        continue;
                    }

                    JsonObject recipe = element.getAsJsonObject();
                    // Missing keys default to "slimefun:unknown", whose prettified name is
                    // "Unknown".
                    String typeKey = string(recipe, "typeKey", "slimefun:unknown");
                    String typeName = string(recipe, "typeName", prettify(typeKey));
                    ItemStack station = stack(recipe.get("station"), itemsById);
                    // Always nine slots: missing entries are filled with empty stacks, and entries
                    // past the ninth are ignored.
                    List<ItemStack> inputs = stackList(array(recipe, "inputs"), itemsById);
                    ItemStack output = stack(recipe.get("output"), itemsById);
                    // A recipe with no resolvable output is dropped, and does not create or shape
                    // a category.
                    if (output.isEmpty()) {
                        continue;
                    }

                    SlimefunRecipe slimefunRecipe = new SlimefunRecipe(typeKey, typeName, station, inputs, output);
                    recipesByType.computeIfAbsent(typeKey, ignored -> new ArrayList<>()).add(slimefunRecipe);
                    // The icon is the station, or the output when no station is given, so the
                    // category icon is never an empty stack.
                    categories.putIfAbsent(typeKey, new SlimefunCategoryInfo(typeKey, typeName, station, station.isEmpty() ? output : station));
                }
                return new SlimefunData(items, recipesByType, categories);
            } catch (RuntimeException | IOException e) {
                // IOException can come from reading or closing the stream; both kinds of failure
                // discard the whole export.
                return empty();
            }
        }

        private static SlimefunData empty() {
            return new SlimefunData(List.of(), Map.of(), Map.of());
        }

        /**
         * The id comes from "id", else from "slimefunId", and entries with a blank id are skipped.
         * The name defaults to the prettified id.
         */
        private static List<SlimefunItemDef> loadItems(JsonObject root) {
            List<SlimefunItemDef> results = new ArrayList<>();
            for (JsonElement element : array(root, "items")) {
                if (!element.isJsonObject()) {
                    continue;
                }

                JsonObject item = element.getAsJsonObject();
                String id = string(item, "id", string(item, "slimefunId", ""));
                if (id.isBlank()) {
                    continue;
                }

                String name = string(item, "name", prettify(id));
                // Stored in the definition; the stack itself reads "material" from the JSON object
                // directly and defaults to air, which gives an empty stack.
                String material = string(item, "material", "minecraft:air");
                // An item's own stack is built only from its own fields, with an empty lookup map;
                // stack() reads the id as "slimefunId", so an id given as "id" is handed on there.
                item.addProperty("slimefunId", id);
                ItemStack stack = stack(item, Collections.emptyMap());
                results.add(new SlimefunItemDef(id, name, material, stack));
            }
            return results;
        }

        /**
         * Each list is copied into an unmodifiable list, so later changes to the loader's lists
         * cannot reach this data.
         */
        private static Map<String, List<SlimefunRecipe>> deepCopyRecipes(Map<String, List<SlimefunRecipe>> recipesByType) {
            Map<String, List<SlimefunRecipe>> copy = new LinkedHashMap<>();
            for (Map.Entry<String, List<SlimefunRecipe>> entry : recipesByType.entrySet()) {
                copy.put(entry.getKey(), List.copyOf(entry.getValue()));
            }
            return Map.copyOf(copy);
        }

        /**
         * Returns fresh copies in a new list on every call, so JEI never holds the stacks stored
         * in the definitions.
         */
        private Collection<ItemStack> extraItemStacks() {
            List<ItemStack> stacks = new ArrayList<>();
            for (SlimefunItemDef item : items) {
                if (!item.stack().isEmpty()) {
                    stacks.add(item.stack().copy());
                }
            }
            return stacks;
        }

        private List<SlimefunItemDef> items() {
            return items;
        }

        private Map<String, List<SlimefunRecipe>> recipesByType() {
            return recipesByType;
        }

        /**
         * Unknown keys get a new default each call: a prettified title, no station and a crafting
         * table icon.
         */
        private SlimefunCategoryInfo category(String typeKey) {
            return categories.getOrDefault(typeKey, new SlimefunCategoryInfo(
                    typeKey,
                    prettify(typeKey),
                    ItemStack.EMPTY,
                    new ItemStack(Items.CRAFTING_TABLE)
            ));
        }

        private Set<Item> slimefunBaseItems() {
            return slimefunBaseItems;
        }

        /**
         * The custom data tag is checked first; the fingerprint is used only when no tag names a
         * known id. Null or empty stacks give null.
         */
        private String findSlimefunId(ItemStack stack) {
            if (stack == null || stack.isEmpty()) {
                return null;
            }

            String directId = idFromCustomData(stack);
            if (directId != null) {
                return directId;
            }

            return fingerprintToId.get(fingerprint(stack));
        }

        /**
         * Checks the CyraLorSlimefunId string, then PublicBukkitValues "slimefun:slimefun_item",
         * then any value in PublicBukkitValues. Each candidate must be a known id, so an unknown
         * value falls through to the next.
         */
        private String idFromCustomData(ItemStack stack) {
            CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
            if (customData == null || customData.isEmpty()) {
                return null;
            }

            CompoundTag tag = customData.copyTag();
            String tagged = knownId(tag.getStringOr("CyraLorSlimefunId", ""));
            if (tagged != null) {
                return tagged;
            }

            CompoundTag publicBukkitValues = tag.getCompoundOrEmpty("PublicBukkitValues");
            tagged = knownId(publicBukkitValues.getStringOr("slimefun:slimefun_item", ""));
            if (tagged != null) {
                return tagged;
            }

            // The first value that names a known id wins. getStringOr's default is blank, and
            // loadItems never stores a blank id, so non-string or missing values never match.
            for (String key : publicBukkitValues.keySet()) {
                tagged = knownId(publicBukkitValues.getStringOr(key, ""));
                if (tagged != null) {
                    return tagged;
                }
            }
            return null;
        }

        private String knownId(String value) {
            return value != null && itemsById.containsKey(value) ? value : null;
        }

        /**
         * Builds exactly nine slots in row-major order; index 4 is the centre of the 3x3 grid.
         */
        private static List<ItemStack> stackList(JsonArray array, Map<String, SlimefunItemDef> itemsById) {
            List<ItemStack> results = new ArrayList<>(9);
            for (int i = 0; i < 9; i++) {
                results.add(i < array.size() ? stack(array.get(i), itemsById) : ItemStack.EMPTY);
            }
            return List.copyOf(results);
        }

        /**
         * A known slimefunId returns a copy of that item's full stack with the entry's amount.
         * Otherwise the stack is built from material, name, lore, customModelData and skull
         * fields, and tagged with the id when one is given.
         */
        private static ItemStack stack(JsonElement element, Map<String, SlimefunItemDef> itemsById) {
            if (element == null || element.isJsonNull() || !element.isJsonObject()) {
                return ItemStack.EMPTY;
            }

            JsonObject value = element.getAsJsonObject();
            String slimefunId = string(value, "slimefunId", "");
            // During loadItems the lookup is empty, so this shortcut only applies to references
            // inside recipes.
            if (!slimefunId.isBlank() && itemsById.containsKey(slimefunId)) {
                return itemsById.get(slimefunId).stack().copyWithCount(amount(value));
            }

            String material = string(value, "material", "minecraft:air");
            Item item = itemById(material);
            // itemById returns AIR for an id that cannot be parsed or has no item, and such
            // entries produce no stack.
            if (item == Items.AIR) {
                return ItemStack.EMPTY;
            }

            ItemStack stack = new ItemStack(item, amount(value));
            // Without a name, a given id is prettified: "ELECTRIC_MOTOR" becomes "electric_motor",
            // then "Electric Motor".
            String name = string(value, "name", slimefunId.isBlank() ? "" : prettify(slimefunId));
            if (!name.isBlank()) {
                stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
            }

            JsonArray lore = array(value, "lore");
            // Only primitive lore entries become lines; if none remain, no lore component is set.
            if (!lore.isEmpty()) {
                List<Component> lines = new ArrayList<>();
                for (JsonElement line : lore) {
                    if (line.isJsonPrimitive()) {
                        lines.add(Component.literal(line.getAsString()));
                    }
                }
                if (!lines.isEmpty()) {
                    stack.set(DataComponents.LORE, new ItemLore(lines));
                }
            }

            if (value.has("customModelData")) {
                // The value becomes the only float of the custom model data; a non-numeric value
                // throws, and load() then falls back to empty data.
                float customModelData = value.get("customModelData").getAsFloat();
                stack.set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(customModelData), List.of(), List.of(), List.of()));
            }

            addSkullProfile(stack, value, slimefunId);

            // The id is written under both keys that idFromCustomData checks first, so built
            // stacks resolve by tag and not by fingerprint.
            if (!slimefunId.isBlank()) {
                CompoundTag customData = new CompoundTag();
                CompoundTag bukkitValues = new CompoundTag();
                bukkitValues.putString("slimefun:slimefun_item", slimefunId);
                customData.put("PublicBukkitValues", bukkitValues);
                customData.putString("CyraLorSlimefunId", slimefunId);
                stack.set(DataComponents.CUSTOM_DATA, CustomData.of(customData));
            }

            return stack;
        }

        /**
         * Does nothing without a profileTexture. The profile id comes from profileUuid, or else
         * from the name-based UUID, and the name defaults to "Slimefun". createResolved stores the
         * profile as complete, with the texture attached.
         */
        private static void addSkullProfile(ItemStack stack, JsonObject value, String slimefunId) {
            String texture = string(value, "profileTexture", "");
            if (texture.isBlank()) {
                return;
            }

            // Without a profileUuid, the UUID is name-based on "cyralor-slimefun:" plus the id,
            // so each item gets the same profile id on every load.
            UUID profileId = parseUuid(string(value, "profileUuid", ""), UUID.nameUUIDFromBytes(("cyralor-slimefun:" + slimefunId).getBytes(StandardCharsets.UTF_8)));
            String profileName = string(value, "profileName", "Slimefun");
            if (profileName.isBlank()) {
                profileName = "Slimefun";
            }
            // Keeps at most 16 characters; "SlimefunGuideBook01" (19 chars) becomes
            // "SlimefunGuideBoo".
            if (profileName.length() > 16) {
                profileName = profileName.substring(0, 16);
            }

            String signature = string(value, "profileTextureSignature", "");
            Multimap<String, Property> properties = HashMultimap.create();
            // The signature is attached only when one is given; otherwise the property carries the
            // texture alone.
            properties.put("textures", signature.isBlank()
                    ? new Property("textures", texture)
                    : new Property("textures", texture, signature));

            GameProfile profile = new GameProfile(profileId, profileName, new PropertyMap(properties));
            stack.set(DataComponents.PROFILE, ResolvableProfile.createResolved(profile));
        }

        /**
         * A blank or malformed string gives the fallback; UUID.fromString's
         * IllegalArgumentException is caught here.
         */
        private static UUID parseUuid(String raw, UUID fallback) {
            try {
                return raw == null || raw.isBlank() ? fallback : UUID.fromString(raw);
            } catch (IllegalArgumentException e) {
                return fallback;
            }
        }

        /**
         * An id that fails to parse throws inside Identifier.parse and ends as AIR, as does a null
         * registry result.
         */
        private static Item itemById(String id) {
            try {
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(id));
                return item == null ? Items.AIR : item;
            } catch (RuntimeException ignored) {
                return Items.AIR;
            }
        }

        // Identifies a stack by item id, displayed name and first lore line when no id tag is present.
        private static String fingerprint(ItemStack stack) {
            // Empty stacks keep "minecraft:air" as their item part.
            String id = "minecraft:air";
            if (!stack.isEmpty()) {
                Identifier location = BuiltInRegistries.ITEM.getKey(stack.getItem());
                if (location != null) {
                    id = location.toString();
                }
            }

            // The hover name is the custom name if one is set, else the item's default name; case
            // and outer spaces are ignored.
            String name = normalize(stack.getHoverName().getString());
            String lore = "";
            ItemLore itemLore = stack.get(DataComponents.LORE);
            if (itemLore != null && !itemLore.lines().isEmpty()) {
                lore = normalize(itemLore.lines().getFirst().getString());
            }
            // A NUL separator keeps the fields apart, so "ab" plus "c" and "a" plus "bc" give
            // different keys.
            return id + "\0" + name + "\0" + lore;
        }

        /**
         * A missing or non-array value gives a new empty array, so callers can iterate without
         * null checks.
         */
        private static JsonArray array(JsonObject object, String key) {
            if (object != null && object.has(key) && object.get(key).isJsonArray()) {
                return object.getAsJsonArray(key);
            }
            return new JsonArray();
        }

        /**
         * Numbers and booleans come back as their text; objects, arrays, JSON null and missing
         * keys give the fallback.
         */
        private static String string(JsonObject object, String key, String fallback) {
            if (object != null && object.has(key) && object.get(key).isJsonPrimitive()) {
                return object.get(key).getAsString();
            }
            return fallback;
        }

        private static int amount(JsonObject object) {
            if (object != null && object.has("amount") && object.get("amount").isJsonPrimitive()) {
                // Zero or negative amounts become 1; a primitive that is not an integer throws,
                // and load() then returns empty data.
                return Math.max(1, object.get("amount").getAsInt());
            }
            return 1;
        }

        /**
         * Splits on runs of '_' and '-', drops "slimefun" parts and capitalises the rest. Example:
         * "slimefun:enhanced_crafting_table" gives "Enhanced Crafting Table"; "slimefun" alone
         * gives the fallback "Slimefun".
         */
        private static String prettify(String value) {
            String source = value == null ? "" : value.toLowerCase(Locale.ROOT).replace(':', '_');
            String[] parts = source.split("[_\\-]+");
            StringBuilder builder = new StringBuilder();
            for (String part : parts) {
                if (part.isBlank() || "slimefun".equals(part)) {
                    continue;
                }
                if (!builder.isEmpty()) {
                    builder.append(' ');
                }
                builder.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
            return builder.isEmpty() ? "Slimefun" : builder.toString();
        }

        /**
         * Null gives a blank string, so fingerprint parts are never null.
         */
        private static String normalize(String text) {
            return text == null ? "" : text.toLowerCase(Locale.ROOT).trim();
        }
    }

    /**
     * The stack is empty when the material did not resolve; such items still count in the id
     * lookup.
     */
    private record SlimefunItemDef(String id, String name, String material, ItemStack stack) {
    }

    /**
     * The station may be empty; the icon, from load or the default, is always a real stack.
     */
    private record SlimefunCategoryInfo(String typeKey, String title, ItemStack station, ItemStack icon) {
    }

    /**
     * When built by load, inputs holds nine entries in row-major grid order and output is never
     * empty.
     */
    private record SlimefunRecipe(
            String typeKey,
            String typeName,
            ItemStack station,
            List<ItemStack> inputs,
            ItemStack output
    ) {
    }

    /**
     * Returns "slimefun:" plus the resolved id, so stacks of one base item split by Slimefun id.
     * Stacks with no match return null and carry no subtype data.
     */
    private static final class SlimefunSubtypeInterpreter implements ISubtypeInterpreter<ItemStack> {
        private final SlimefunData data;

        private SlimefunSubtypeInterpreter(SlimefunData data) {
            this.data = data;
        }

        @Override
        public Object getSubtypeData(ItemStack ingredient, UidContext context) {
            // The context is not read, so the same key is used in every context.
            String id = data.findSlimefunId(ingredient);
            return id == null ? null : "slimefun:" + id;
        }

    }

    /**
     * Draws a 116 by 74 panel: a 3x3 input grid of 18-pixel slots at the top left, an arrow, the
     * output on the grid's middle row and an optional station slot below it.
     */
    private static final class SlimefunRecipeCategory implements IRecipeCategory<SlimefunRecipe> {
        private final RecipeType<SlimefunRecipe> recipeType;
        private final Component title;
        private final IDrawable icon;

        private SlimefunRecipeCategory(RecipeType<SlimefunRecipe> recipeType, SlimefunCategoryInfo info, IGuiHelper guiHelper) {
            this.recipeType = recipeType;
            this.title = Component.literal(info.title());
            this.icon = guiHelper.createDrawableItemStack(info.icon());
        }

        @Override
        public RecipeType<SlimefunRecipe> getRecipeType() {
            return recipeType;
        }

        @Override
        public Component getTitle() {
            return title;
        }

        @Override
        public int getWidth() {
            return 116;
        }

        @Override
        public int getHeight() {
            return 74;
        }

        @Override
        public IDrawable getIcon() {
            return icon;
        }

        @Override
        public void setRecipe(IRecipeLayoutBuilder builder, SlimefunRecipe recipe, IFocusGroup focuses) {
            List<ItemStack> inputs = recipe.inputs();
            // Only non-empty inputs get a slot; index i sits at column i % 3, row i / 3, so i = 5
            // is placed at (36, 18).
            for (int i = 0; i < 9; i++) {
                ItemStack input = i < inputs.size() ? inputs.get(i) : ItemStack.EMPTY;
                if (!input.isEmpty()) {
                    int x = i % 3;
                    int y = i / 3;
                    builder.addInputSlot(x * 18, y * 18).add(input);
                }
            }

            // The output sits level with the grid's middle row, right of the arrow.
            builder.addOutputSlot(94, 18).add(recipe.output());
            if (!recipe.station().isEmpty()) {
                builder.addSlot(RecipeIngredientRole.CRAFTING_STATION, 94, 44).add(recipe.station());
            }
        }

        @Override
        public void createRecipeExtras(IRecipeExtrasBuilder builder, SlimefunRecipe recipe, IFocusGroup focuses) {
            // Places the arrow between the grid, which ends at x = 54, and the output slot at x =
            // 94.
            builder.addRecipeArrow().setPosition(62, 18);
        }
    }
}
