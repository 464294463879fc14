/*
 * Decides whether an oak boat has hit a block hard enough to break, and breaks it into two sticks
 * and three oak planks. shouldBreak judges one movement step. The caller passes the box, the
 * position before the move and the horizontal velocity, and the boat's collision flag and current
 * position are read as the outcome. breakBoat runs only on a server level and rechecks the toggle,
 * whether the boat is alive and whether it is oak, so the packet handler can call it directly.
 */
package veldeza.l4jaddons.features.oakboat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class BoatCrash {
    private BoatCrash() {
    }

    public static boolean shouldBreak(AbstractBoat boat, AABB startBox, double startX, double startZ, double velX, double velZ) {
        if (!OakBoatFeature.isEnabled() || !OakBoatFeature.isOakBoat(boat)) return false;
        double speedSq = velX * velX + velZ * velZ;
        // BREAK_SPEED is a squared speed. A velocity of (0.05, 0.03) gives 0.0025 + 0.0009 =
        // 0.0034, which is below 0.0036, so no break.
        if (speedSq < OakBoatFeature.BREAK_SPEED) return false;
        if (!hitsBlock(boat, startBox, velX, velZ)) return false;
        // A collision flagged by the movement code is enough. Otherwise the boat breaks only if it
        // fell short of the distance expected along its heading.
        if (boat.horizontalCollision) return true;
        return lostForwardMovement(boat, startX, startZ, speedSq, velX, velZ);
    }

    public static void breakBoat(AbstractBoat boat) {
        if (!(boat.level() instanceof ServerLevel level)) return;
        if (!OakBoatFeature.isEnabled() || !boat.isAlive() || !OakBoatFeature.isOakBoat(boat)) return;

        // Riders are let off before the boat is discarded.
        boat.ejectPassengers();
        boat.spawnAtLocation(level, new ItemStack(Items.STICK, 2));
        boat.spawnAtLocation(level, new ItemStack(Items.OAK_PLANKS, 3));
        boat.discard();
    }

    private static boolean hitsBlock(AbstractBoat boat, AABB startBox, double velX, double velZ) {
        // Sweeps the starting box along the horizontal velocity and pads it by 0.05. Any block
        // collision shape inside that area counts as a hit.
        AABB path = startBox.expandTowards(velX, 0.0, velZ).inflate(0.05);
        return boat.level().getBlockCollisions(boat, path).iterator().hasNext();
    }

    // True when the boat covered less than 70% of its expected distance along the direction of travel.
    private static boolean lostForwardMovement(AbstractBoat boat, double startX, double startZ, double speedSq, double velX, double velZ) {
        Vec3 dir = new Vec3(velX, 0.0, velZ).normalize();
        double movedX = boat.getX() - startX;
        double movedZ = boat.getZ() - startZ;
        double forward = movedX * dir.x + movedZ * dir.z;
        // For example, velocity (0.3, 0.4) gives speedSq 0.25, so the threshold is 0.5 * 0.7 = 0.35
        // blocks forward.
        return forward < Math.sqrt(speedSq) * 0.7;
    }
}
