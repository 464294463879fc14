// Stand-in for Minecraft: creates a filled map centred at a position, with a new map id.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.level.Level;

public final class MapItem {
    private static int nextId;

    private MapItem() {
    }

    public static ItemStack create(Level level, int x, int z, byte scale, boolean trackPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        stack.set(DataComponents.MAP_ID, new DataComponents.MapId(nextId++, scale, x, z));
        return stack;
    }
}
