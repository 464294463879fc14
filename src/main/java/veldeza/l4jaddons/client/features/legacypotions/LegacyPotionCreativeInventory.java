/*
 * Collapses the creative potion listing so that every item-and-base-potion pair (plain, strong_
 * and long_ forms) shows as one slot, and lets one key switch all those slots between levels.
 * collapsePotionVariants records each variant into the shared GROUPS map and returns the listing
 * with one entry per group. cycleAllPotionVariants advances a shared level step and rewrites the
 * matching stacks in the given listings and the creative grid. All state is static and kept across
 * calls until resetCreativeSession clears it, so cycling acts on every group collapsed so far.
 */
package veldeza.l4jaddons.client.features.legacypotions;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionContents;

import wily.legacy.client.screen.CreativeModeScreen;

public final class LegacyPotionCreativeInventory {
    /**
     * Target levels in cycle order, using potionLevel's scale: 1 plain with effects, 2 strong, 3
     * long; globalLevelStep indexes this array.
     */
    private static final int[] GLOBAL_LEVEL_STEPS = {1, 2, 3};
    /**
     * Insertion-ordered groups keyed by groupKey; entries build up across collapses and are
     * removed only by resetCreativeSession.
     */
    private static final Map<String, PotionGroup> GROUPS = new LinkedHashMap<>();
    private static int globalLevelStep;
    /**
     * While false, PotionGroup.selected gives back the listing's own stack, so collapsing alone
     * changes no slot contents.
     */
    private static boolean hasCycled;
    /**
     * Time of the last accepted cycle in milliseconds, used for a 180 ms debounce.
     */
    private static long lastCycleAt;

    private LegacyPotionCreativeInventory() {
    }

    public static void resetCreativeSession() {
        GROUPS.clear();
        globalLevelStep = 0;
        hasCycled = false;
        lastCycleAt = 0L;
    }

    /**
     * The first pass keeps the position of each group's first stack and only adds later variants
     * to the group, so the second pass picks from a complete group. Example: swiftness,
     * strong_swiftness and long_swiftness potions become one entry where swiftness stood; stacks
     * with no key stay in place unchanged.
     */
    public static List<ItemStack> collapsePotionVariants(List<ItemStack> original) {
        List<CollapsedEntry> collapsed = new ArrayList<>();
        Set<String> seenPotionGroups = new HashSet<>();
        for (ItemStack stack : original) {
            String key = groupKey(stack);
            if (key == null) {
                collapsed.add(new CollapsedEntry(null, stack));
                continue;
            }
            PotionGroup group = GROUPS.computeIfAbsent(key, unused -> new PotionGroup());
            group.add(stack);
            if (seenPotionGroups.add(key)) {
                collapsed.add(new CollapsedEntry(key, stack));
            }
        }
        List<ItemStack> result = new ArrayList<>();
        for (CollapsedEntry entry : collapsed) {
            PotionGroup group = entry.key() == null ? null : GROUPS.get(entry.key());
            result.add(group == null ? entry.stack() : group.selected(entry.stack()));
        }
        return result;
    }

    /**
     * Returns false and changes nothing when no group has two or more variants, or when under 180
     * ms have passed since the last accepted cycle. The step wraps 0, 1, 2, 0, so from a fresh
     * session the first press targets level 2 (strong).
     */
    public static boolean cycleAllPotionVariants(List<List<ItemStack>> displayListing, Runnable refillGrid) {
        if (!canCyclePotionVariants()) return false;

        long now = System.currentTimeMillis();
        if (now - lastCycleAt < 180L) return false;
        lastCycleAt = now;

        globalLevelStep = (globalLevelStep + 1) % GLOBAL_LEVEL_STEPS.length;
        hasCycled = true;

        for (Map.Entry<String, PotionGroup> entry : GROUPS.entrySet()) {
            // An empty representative skips the not-yet-cycled shortcut and makes selected choose
            // purely by the target level.
            ItemStack selected = entry.getValue().selected(ItemStack.EMPTY);
            replaceInDisplayListings(displayListing, entry.getKey(), selected);
            replaceInGrid(CreativeModeScreen.creativeModeGrid, entry.getKey(), selected);
        }
        // Runs only after every group has been replaced in both the listings and the grid.
        refillGrid.run();
        return true;
    }

    public static boolean canCyclePotionVariants() {
        return GROUPS.values().stream().anyMatch(PotionGroup::canCycle);
    }

    private static void replaceInDisplayListings(List<List<ItemStack>> displayListing, String key, ItemStack selected) {
        for (List<ItemStack> list : displayListing) {
            for (int i = 0; i < list.size(); i++) {
                if (key.equals(groupKey(list.get(i)))) list.set(i, selected.copy());
            }
        }
    }

    private static void replaceInGrid(Container grid, String key, ItemStack selected) {
        for (int i = 0; i < grid.getContainerSize(); i++) {
            if (key.equals(groupKey(grid.getItem(i)))) grid.setItem(i, selected.copy());
        }
    }

    /**
     * Builds "itemId|namespace:basePath", e.g. minecraft:potion|minecraft:swiftness for a
     * strong_swiftness potion; the item id keeps splash, lingering and arrow forms in separate
     * groups. Returns null for other items or when the contents hold no registry reference.
     */
    private static String groupKey(ItemStack stack) {
        if (!isPotionStack(stack)) return null;
        PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        Holder<Potion> potion = contents.potion().orElse(null);
        if (potion instanceof Holder.Reference<Potion> reference) {
            Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
            Identifier potionId = reference.key().identifier();
            return itemId + "|" + potionId.getNamespace() + ":" + basePotionPath(potionId.getPath());
        }
        return null;
    }

    private static boolean isPotionStack(ItemStack stack) {
        Item item = stack.getItem();
        return item == Items.POTION || item == Items.SPLASH_POTION || item == Items.LINGERING_POTION || item == Items.TIPPED_ARROW;
    }

    private static String basePotionPath(String path) {
        if (path.startsWith("strong_")) return path.substring("strong_".length());
        if (path.startsWith("long_")) return path.substring("long_".length());
        return path;
    }

    /**
     * Scale used for sorting and cycling: strong_ gives 2, long_ gives 3, other referenced potions
     * give 1 with effects or 0 without, and no reference gives 0.
     */
    private static int potionLevel(ItemStack stack) {
        PotionContents contents = stack.getOrDefault(DataComponents.POTION_CONTENTS, PotionContents.EMPTY);
        Holder<Potion> potion = contents.potion().orElse(null);
        if (potion instanceof Holder.Reference<Potion> reference) {
            String path = reference.key().identifier().getPath();
            if (path.startsWith("strong_")) return 2;
            if (path.startsWith("long_")) return 3;
            return potion.value().getEffects().isEmpty() ? 0 : 1;
        }
        return 0;
    }

    private record CollapsedEntry(String key, ItemStack stack) {
    }

    /**
     * Holds one copy of each distinct variant, kept sorted by ascending potionLevel.
     */
    private static final class PotionGroup {
        private final List<ItemStack> variants = new ArrayList<>();

        private boolean canCycle() {
            return variants.size() > 1;
        }

        private void add(ItemStack stack) {
            // Duplicates by item and components are ignored; sorting after each add keeps the list
            // ascending.
            if (variants.stream().anyMatch(variant -> ItemStack.isSameItemSameComponents(variant, stack))) return;
            variants.add(stack.copy());
            variants.sort(Comparator.comparingInt(LegacyPotionCreativeInventory::potionLevel));
        }

        /**
         * Before any cycle, a non-empty representative is returned as a copy; afterwards the first
         * variant at exactly the target level wins, otherwise closest decides.
         */
        private ItemStack selected(ItemStack representative) {
            if (!hasCycled && !representative.isEmpty()) {
                return representative.copy();
            }
            int targetLevel = GLOBAL_LEVEL_STEPS[globalLevelStep];
            return variants.stream()
                    .filter(variant -> potionLevel(variant) == targetLevel)
                    .findFirst()
                    .orElseGet(() -> closest(targetLevel, representative))
                    .copy();
        }

        /**
         * Picks the highest level not above the target, e.g. target 3 with variants at 1 and 2
         * gives level 2. If every variant is above the target, the lowest-level one is used; the
         * representative is returned only for an empty group.
         */
        private ItemStack closest(int targetLevel, ItemStack representative) {
            ItemStack selected = ItemStack.EMPTY;
            int selectedLevel = Integer.MIN_VALUE;
            for (ItemStack variant : variants) {
                int level = potionLevel(variant);
                if (level <= targetLevel && level > selectedLevel) {
                    selected = variant;
                    selectedLevel = level;
                }
            }
            if (!selected.isEmpty()) {
                return selected;
            }
            return variants.stream()
                    .min(Comparator.comparingInt(LegacyPotionCreativeInventory::potionLevel))
                    .orElse(representative);
        }
    }
}
