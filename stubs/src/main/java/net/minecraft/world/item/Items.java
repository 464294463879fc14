// Stand-in for Minecraft: the items the mod names.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluids;

/**
 * Holds only the handful of items the mod names, each registered when this class loads; the game
 * defines many more.
 */
public final class Items {
    public static final Item AIR = item("air");
    public static final Item OAK_BOAT = item("oak_boat");
    public static final Item BIRCH_BOAT = item("birch_boat");
    public static final Item STICK = item("stick");
    public static final Item OAK_PLANKS = item("oak_planks");
    public static final Item MAP = item("map");
    public static final Item FILLED_MAP = item("filled_map");
    public static final Item GLASS_BOTTLE = item("glass_bottle");
    public static final Item POTION = item("potion");
    public static final Item SPLASH_POTION = item("splash_potion");
    public static final Item LINGERING_POTION = item("lingering_potion");
    public static final Item TIPPED_ARROW = item("tipped_arrow");
    public static final BucketItem LAVA_BUCKET = new BucketItem(Identifier.withDefaultNamespace("lava_bucket"), Fluids.LAVA);
    public static final BucketItem WATER_BUCKET = new BucketItem(Identifier.withDefaultNamespace("water_bucket"), Fluids.WATER);

    private Items() {
    }

    private static Item item(String name) {
        return new Item(Identifier.withDefaultNamespace(name));
    }
}
