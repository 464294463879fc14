/*
 * Spawns wake splashes for a moving oak boat on the client. At the end of each tick, a boat with
 * passengers that is in or under water and moving fast enough horizontally gets two splash
 * particles, one on each side, slightly ahead. Each particle drifts outward and backward.
 */
package veldeza.l4jaddons.client.mixin.oakboat;

import veldeza.l4jaddons.features.oakboat.OakBoatFeature;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractBoat.class)
public abstract class BoatParticlesMixin extends VehicleEntity {
    protected BoatParticlesMixin(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * TAIL runs after the tick's movement, so getDeltaMovement gives this tick's velocity.
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void l4jaddons$spawnWake(CallbackInfo ci) {
        AbstractBoat boat = (AbstractBoat) (Object) this;
        if (!level().isClientSide() || !OakBoatFeature.isEnabled() || !OakBoatFeature.isOakBoat(boat) || getPassengers().isEmpty() || (!isInWater() && !boat.isUnderWater())) {
            return;
        }

        Vec3 velocity = getDeltaMovement();
        double speedSq = velocity.x * velocity.x + velocity.z * velocity.z;
        // This is a squared limit, so it equals a horizontal speed of 0.05 per tick; vx 0.03 and
        // vz 0.04 give exactly 0.0025 and still spawn. It also keeps normalize away from a zero
        // vector.
        if (speedSq < 0.0025D) {
            return;
        }

        Vec3 dir = new Vec3(velocity.x, 0.0D, velocity.z).normalize();
        // Rotates dir by 90 degrees in the horizontal plane; dir (1,0,0) gives side (0,0,1).
        Vec3 side = new Vec3(-dir.z, 0.0D, dir.x);
        // Opposite offsets put one splash on each side of the hull.
        l4jaddons$spawnSplash(dir, side, 0.55D);
        l4jaddons$spawnSplash(dir, side, -0.55D);
    }

    @Unique
    private void l4jaddons$spawnSplash(Vec3 dir, Vec3 side, double sideOffset) {
        // Each splash sits 0.55 to the side and 0.7 ahead of the boat, with up to ±0.1 of random
        // jitter.
        double x = getX() + side.x * sideOffset + dir.x * 0.7D + (random.nextDouble() - 0.5D) * 0.2D;
        // Height falls between 0.15 and 0.30 above the boat's Y.
        double y = getY() + 0.15D + random.nextDouble() * 0.15D;
        double z = getZ() + side.z * sideOffset + dir.z * 0.7D + (random.nextDouble() - 0.5D) * 0.2D;
        // With offset 0.55 the outward speed is 0.022, and the backward speed is a random 0.03 to
        // 0.07 along the direction of travel.
        double vx = side.x * sideOffset * 0.04D - dir.x * (0.03D + random.nextDouble() * 0.04D);
        double vy = 0.05D + random.nextDouble() * 0.12D;
        double vz = side.z * sideOffset * 0.04D - dir.z * (0.03D + random.nextDouble() * 0.04D);
        level().addParticle(ParticleTypes.SPLASH, x, y, z, vx, vy, vz);
    }
}
