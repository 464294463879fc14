/*
 * Holds the oak boat toggle check, the speed constants, and the test for whether a boat is an oak
 * boat. That test compares the item the boat gives on pick-block with the oak boat item.
 */
package veldeza.l4jaddons.features.oakboat;

import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.config.Tweak;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class OakBoatFeature {
    public static final double MAX_SPEED = 0.4;
    /**
     * This is compared against squared horizontal speed, so it stands for 0.06 blocks per tick.
     */
    public static final double BREAK_SPEED = 0.0036;

    private OakBoatFeature() {
    }

    public static void init() {
        BoatPackets.init();
    }

    public static boolean isEnabled() {
        return L4JAddonsCommonConfig.isEnabled(Tweak.OAK_BOAT);
    }

    public static boolean isOakBoat(Entity entity) {
        return entity instanceof AbstractBoat boat && isOakBoat(boat);
    }

    public static boolean isOakBoat(AbstractBoat boat) {
        ItemStack stack = boat.getPickResult();
        return stack.is(Items.OAK_BOAT);
    }
}
