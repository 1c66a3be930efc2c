/*
 * Runs SlimefunJeiPlugin through JeiRunner, which calls its six registration stages once each and
 * records what the plugin hands over, then checks those records: extra stacks, subtype
 * interpreters, aliases, categories, recipe layouts and catalysts. The helpers at the end turn
 * records into plain strings, keying stacks by the uid JeiRunner builds from the item id and the
 * registered interpreter's subtype data. pluginReading loads a separate copy of the plugin class
 * whose resource lookups all return a given JSON text, so single tests can feed small or broken
 * exports and count how often the export is read.
 */
package cyralor.jei.slimefun;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.standin.JeiRunner;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemLore;
import org.junit.jupiter.api.Test;

/** Drives the plugin through the JEI stand-in, on the bundled export unless a test hands it another. */
class SlimefunJeiPluginTest {
    private final SlimefunJeiPlugin plugin = new SlimefunJeiPlugin();
    /**
     * JUnit makes a new test instance for each test method by default, so every test gets its own
     * plugin and a runner on which all stages have already run.
     */
    private final JeiRunner jei = JeiRunner.run(plugin);

    @Test
    void itemListHandsOutCopiesOfEveryItem() {
        // Collectors.toMap throws on a repeated key, so this also proves that the five stacks get
        // five distinct uids.
        Map<String, ItemStack> stacks = byUid(jei, jei.extraStacks);
        assertEquals(5, stacks.size());
        // The key is the item id followed by the head interpreter's subtype data, here
        // slimefun:BATTERY.
        ItemStack battery = stacks.get("minecraft:player_head:slimefun:BATTERY");
        assertEquals("Battery x1 [Stores electrical energy] BATTERY", describe(battery));
        assertEquals(UUID.fromString("49e9a421-0e10-4950-bf16-cbafb6b6cfe2"), profileId(battery));
        // The nugget keeps its model data as a single float, 3.0.
        assertEquals(List.of(3.0f), stacks.get("minecraft:gold_nugget:slimefun:MAGIC_LUMP_1").get(DataComponents.CUSTOM_MODEL_DATA).floats());

        // Renaming the stack handed to the first runner must not reach stacks handed out later: a
        // second registration still yields the name Battery.
        battery.set(DataComponents.CUSTOM_NAME, Component.literal("Changed"));
        JeiRunner again = new JeiRunner();
        plugin.registerExtraIngredients(again);
        // Index 1 relies on the battery being the second stack in registration order.
        assertEquals("Battery", again.extraStacks.get(1).getHoverName().getString());
    }

    @Test
    void headsWithoutUuidGetOneNameBasedUuidPerItem() {
        UUID motor = profileId(byUid(jei, jei.extraStacks).get("minecraft:player_head:slimefun:ELECTRIC_MOTOR"));
        // A second plugin instance reads the export anew, so an equal UUID shows that the id is
        // derived rather than random.
        JeiRunner reloaded = JeiRunner.run(new SlimefunJeiPlugin());
        assertEquals(motor, profileId(byUid(reloaded, reloaded.extraStacks).get("minecraft:player_head:slimefun:ELECTRIC_MOTOR")));
        // This export's head has the item id BATTERY, so under the one-UUID-per-item rule its UUID
        // must differ from the motor's.
        JeiRunner other = JeiRunner.run(pluginReading("""
                {"items": [{"id": "BATTERY", "material": "minecraft:player_head", "profileTexture": "e30=",
                            "profileName": "SlimefunElectricMotor"}]}""", new AtomicInteger()));
        ItemStack head = other.extraStacks.getFirst();
        assertNotEquals(motor, profileId(head));
        // Profile names are cut to 16 characters: SlimefunElectricMotor has 21, which leaves
        // SlimefunElectric.
        assertEquals("SlimefunElectric", head.get(DataComponents.PROFILE).gameProfile().name());
    }

    @Test
    void subtypesTellStacksOfOneBaseItemApartBySlimefunId() {
        // keySet of the LinkedHashMap keeps registration order, so the order of the three items is
        // checked as well.
        assertEquals(List.of(Items.IRON_INGOT, Items.PLAYER_HEAD, Items.GOLD_NUGGET), List.copyOf(jei.interpreters.keySet()));
        ISubtypeInterpreter<ItemStack> heads = jei.interpreters.get(Items.PLAYER_HEAD);
        assertEquals("slimefun:BATTERY", heads.getSubtypeData(byUid(jei, jei.extraStacks).get("minecraft:player_head:slimefun:BATTERY"), UidContext.Ingredient));

        // A head that carries only a PublicBukkitValues compound, without the plugin's own id tag,
        // must still map to its Slimefun id.
        CompoundTag bukkitValues = new CompoundTag();
        bukkitValues.putString("slimefun:slimefun_item", "ELECTRIC_MOTOR");
        CompoundTag tag = new CompoundTag();
        tag.put("PublicBukkitValues", bukkitValues);
        ItemStack fromServer = new ItemStack(Items.PLAYER_HEAD);
        fromServer.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        assertEquals("slimefun:ELECTRIC_MOTOR", heads.getSubtypeData(fromServer, UidContext.Ingredient));

        ISubtypeInterpreter<ItemStack> nuggets = jei.interpreters.get(Items.GOLD_NUGGET);
        // Name and lore are matched ignoring case and surrounding spaces: " ender LUMP " with
        // "TIER: i  " resolves to ENDER_LUMP_1.
        assertEquals("slimefun:ENDER_LUMP_1", nuggets.getSubtypeData(named(" ender LUMP ", "TIER: i  "), UidContext.Ingredient));
        // A tier that matches no item gives null rather than a nearby tier.
        assertNull(nuggets.getSubtypeData(named("Ender Lump", "Tier: II"), UidContext.Ingredient));
        // A nugget with no name or lore has no subtype.
        assertNull(nuggets.getSubtypeData(new ItemStack(Items.GOLD_NUGGET), UidContext.Ingredient));
    }

    @Test
    void eachItemIsFoundByIdAndName() {
        // Aliases are keyed by stack instance; mapping the keys to uids makes them comparable, and
        // toMap rejects two alias lists for one uid.
        Map<String, List<String>> aliases = jei.aliases.entrySet().stream()
                .collect(Collectors.toMap(entry -> jei.uid(entry.getKey()), Map.Entry::getValue));
        assertEquals(5, aliases.size());
        // The id comes before the display name.
        assertEquals(List.of("ELECTRIC_MOTOR", "Electric Motor"), aliases.get("minecraft:player_head:slimefun:ELECTRIC_MOTOR"));
    }

    @Test
    void categoriesHaveSanitizedUidTitleIconAndLayoutSize() {
        Map<String, IRecipeCategory<?>> categories = categories(jei);
        assertEquals(3, categories.size());
        IRecipeCategory<?> crafting = categories.get("jei:slimefun_slimefun_enhanced_crafting_table");
        // Each category is 116 by 74, and when its type has a station, that station is the icon.
        assertEquals("Enhanced Crafting Table 116x74 icon Enhanced Crafting Table x1 []", summary(crafting));
        assertEquals("Smeltery 116x74 icon Smeltery x1 []", summary(categories.get("jei:slimefun_slimefun_smeltery")));
        // The mob drop type has no station, and its icon equals its recipe's output, Ender Lump x2
        // with the tier lore.
        assertEquals("Mob Drop 116x74 icon Ender Lump x2 [Tier: I] ENDER_LUMP_1", summary(categories.get("jei:slimefun_slimefun_mob_drop")));
        // One RecipeType per key: the category's is the one its recipes and catalyst were registered under.
        assertEquals(2, jei.recipes.get(crafting.getRecipeType()).size());
        assertTrue(jei.catalysts.containsKey(crafting.getRecipeType()));

        JeiRunner odd = JeiRunner.run(pluginReading("""
                {"recipes": [{"typeKey": "Slimefun:Ore Crusher/2", "output": {"material": "minecraft:coal"}}]}""", new AtomicInteger()));
        // The type key is lowercased, its colon, space and slash each become an underscore, and
        // slimefun_ goes in front: Slimefun:Ore Crusher/2 gives slimefun_slimefun_ore_crusher_2.
        assertEquals(List.of("jei:slimefun_slimefun_ore_crusher_2"), List.copyOf(categories(odd).keySet()));
    }

    @Test
    void recipesLayInputsOnTheGridThenOutputStationAndArrow() {
        IRecipeCategory<?> crafting = categories(jei).get("jei:slimefun_slimefun_enhanced_crafting_table");
        // Inputs fill a 3 by 3 grid of 18-pixel cells, with x = column*18 and y = row*18, and
        // empty cells get no slot; output, station and arrow sit at fixed places to the right.
        assertEquals(List.of(
                "INPUT 18,0 Redstone Dust x1 []", "INPUT 0,18 Copper Ingot x1 []",
                "INPUT 18,18 Steel Ingot x2 [An alloy of iron and carbon] STEEL_INGOT", "INPUT 36,18 Copper Ingot x1 []",
                "INPUT 0,36 Copper Ingot x1 []", "INPUT 18,36 Redstone Dust x1 []", "INPUT 36,36 Copper Ingot x1 []",
                "OUTPUT 94,18 Battery x1 [Stores electrical energy] BATTERY",
                "CRAFTING_STATION 94,44 Enhanced Crafting Table x1 []", "arrow 62,18"),
                layout(crafting, jei.recipes.get(crafting.getRecipeType()).getFirst()));

        IRecipeCategory<?> drops = categories(jei).get("jei:slimefun_slimefun_mob_drop");
        // With no station, the layout has no CRAFTING_STATION line, and the single input here lies
        // at the grid centre, 18,18.
        assertEquals(List.of("INPUT 18,18 Kill an Enderman x1 []", "OUTPUT 94,18 Ender Lump x2 [Tier: I] ENDER_LUMP_1", "arrow 62,18"),
                layout(drops, jei.recipes.get(drops.getRecipeType()).getFirst()));

        // An amount of 0 or -3 still shows as a count of 1, and a recipe whose output item is
        // unknown is dropped along with its only type.
        JeiRunner edge = JeiRunner.run(pluginReading("""
                {"recipes": [{"typeKey": "slimefun:SMELTERY", "inputs": [{"material": "minecraft:coal", "amount": 0}],
                              "output": {"material": "minecraft:iron_ingot", "amount": -3}},
                             {"typeKey": "slimefun:GONE", "output": {"material": "minecraft:no_such_item"}}]}""", new AtomicInteger()));
        IRecipeCategory<?> smeltery = categories(edge).get("jei:slimefun_slimefun_smeltery");
        assertEquals(1, categories(edge).size());
        // No station slot appears for this export, and the lone coal input lies at 0,0.
        assertEquals(List.of("INPUT 0,0 Coal x1 []", "OUTPUT 94,18 Iron Ingot x1 []", "arrow 62,18"),
                layout(smeltery, edge.recipes.get(smeltery.getRecipeType()).getFirst()));
    }

    @Test
    void catalystsAreTheStationsOfTypesThatHaveOne() {
        // Keys are type uids and values describe each type's first station; Map equality ignores
        // order, and the mob drop type must be absent.
        Map<String, String> catalysts = jei.catalysts.entrySet().stream().collect(Collectors.toMap(
                entry -> entry.getKey().getUid().toString(), entry -> describe(entry.getValue().getFirst())));
        assertEquals(Map.of("jei:slimefun_slimefun_enhanced_crafting_table", "Enhanced Crafting Table x1 []",
                "jei:slimefun_slimefun_smeltery", "Smeltery x1 []"), catalysts);
    }

    @Test
    void exportIsReadOnceAndFailuresGiveAnEmptyPlugin() {
        // Counts every getResourceAsStream call on the plugin copy's class loader.
        AtomicInteger reads = new AtomicInteger();
        JeiRunner loaded = JeiRunner.run(pluginReading("""
                {"items": [{"id": "STEEL_INGOT", "material": "minecraft:iron_ingot"}]}""", reads));
        // Six stages ran, yet the export was read once, so the plugin keeps what it parsed for the
        // later stages.
        assertEquals(1, reads.get());
        // With no name in the export, the second alias is the id with underscores turned into
        // spaces and words capitalised: STEEL_INGOT becomes Steel Ingot.
        assertEquals(List.of("STEEL_INGOT", "Steel Ingot"), loaded.aliases.values().iterator().next());

        // A missing resource, cut-off JSON and a text amount where a number is expected must each
        // leave the plugin registering nothing, with no exception escaping run.
        for (String broken : new String[] {null, "{\"items\": [", """
                {"items": [{"id": "A", "material": "minecraft:coal", "amount": "two"}]}"""}) {
            JeiRunner empty = JeiRunner.run(pluginReading(broken, reads));
            // The message names the input that failed, including null.
            assertTrue(empty.interpreters.isEmpty() && empty.extraStacks.isEmpty() && empty.categories.isEmpty(), String.valueOf(broken));
        }
    }

    /** A fresh copy of the plugin class whose export resource is the given text (null: no file); reads are counted. */
    private static IModPlugin pluginReading(String export, AtomicInteger reads) {
        String pluginName = SlimefunJeiPlugin.class.getName();
        ClassLoader parent = SlimefunJeiPluginTest.class.getClassLoader();
        ClassLoader loader = new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // Only the plugin class and its nested classes are defined here; every other
                // class, IModPlugin among them, comes from the parent, so the cast below works and
                // JEI types are shared with the test.
                if (!name.equals(pluginName) && !name.startsWith(pluginName + "$")) {
                    return super.loadClass(name, resolve);
                }
                // Defining the same class twice in one loader throws LinkageError, so a class that
                // is already defined is returned while holding the loader's lock.
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    if (loaded != null) {
                        return loaded;
                    }
                    // The bytes come from the parent rather than this loader, so loading the class
                    // neither counts as a read nor receives the export text.
                    try (InputStream input = parent.getResourceAsStream(name.replace('.', '/') + ".class")) {
                        byte[] bytes = input.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            }

            @Override
            public InputStream getResourceAsStream(String name) {
                reads.incrementAndGet();
                // Every lookup, whatever name it asks for, is counted and gets a new stream over
                // the whole text; null acts as a missing file.
                return export == null ? null : new ByteArrayInputStream(export.getBytes(StandardCharsets.UTF_8));
            }
        };
        try {
            // Each call makes a new loader, so the static fields of this plugin copy start unset
            // and are shared with no other copy.
            return (IModPlugin) loader.loadClass(pluginName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, ItemStack> byUid(JeiRunner runner, List<ItemStack> stacks) {
        // Throws IllegalStateException when two stacks share one uid.
        return stacks.stream().collect(Collectors.toMap(runner::uid, stack -> stack));
    }

    private static Map<String, IRecipeCategory<?>> categories(JeiRunner runner) {
        return runner.categories.stream().collect(Collectors.toMap(category -> category.getRecipeType().getUid().toString(), category -> category));
    }

    private static String summary(IRecipeCategory<?> category) {
        // The icon must be the Icon record that JeiRunner makes in createDrawableItemStack, or
        // else the cast fails.
        return category.getTitle().getString() + " " + category.getWidth() + "x" + category.getHeight()
                + " icon " + describe(((JeiRunner.Icon) category.getIcon()).stack());
    }

    private static List<String> layout(IRecipeCategory<?> category, Object recipe) {
        return JeiRunner.layout(category, recipe).lines(SlimefunJeiPluginTest::describe);
    }

    /** Name, count, lore lines and the plugin's id tag (when there is one). */
    private static String describe(ItemStack stack) {
        ItemLore lore = stack.get(DataComponents.LORE);
        CustomData data = stack.get(DataComponents.CUSTOM_DATA);
        // With no id tag, the line would end in a space, which trim removes; the lore prints as a
        // bracketed list.
        return (stack.getHoverName().getString() + " x" + stack.getCount() + " "
                + (lore == null ? List.of() : lore.lines().stream().map(Component::getString).toList()) + " "
                + (data == null ? "" : data.copyTag().getStringOr("CyraLorSlimefunId", ""))).trim();
    }

    private static UUID profileId(ItemStack stack) {
        return stack.get(DataComponents.PROFILE).gameProfile().id();
    }

    /**
     * Builds a gold nugget with a custom name and one lore line, the two things the nugget
     * interpreter reads.
     */
    private static ItemStack named(String name, String firstLore) {
        ItemStack stack = new ItemStack(Items.GOLD_NUGGET);
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        stack.set(DataComponents.LORE, new ItemLore(List.of(Component.literal(firstLore))));
        return stack;
    }
}
