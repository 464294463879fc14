/*
 * Adds a client-side crash check to oak boat ticks. Just before the boat's move call it saves the
 * position, horizontal velocity and bounding box. Just after the move it passes that saved state
 * to BoatCrash.shouldBreak. If the local player is steering and the check passes, it sends a break
 * request to the server. The two injections share the impact fields and depend on running in that
 * order within one tick.
 */
package veldeza.l4jaddons.client.mixin.oakboat;

import veldeza.l4jaddons.features.oakboat.BoatCrash;
import veldeza.l4jaddons.features.oakboat.BoatPackets;
import veldeza.l4jaddons.features.oakboat.OakBoatFeature;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import wily.factoryapi.base.network.CommonNetwork;

@Mixin(AbstractBoat.class)
public abstract class BoatCrashMixin extends VehicleEntity {
    /**
     * Snapshot fields are written by captureCrash and read by sendCrash within the same tick, so
     * they always describe the state before the latest move.
     */
    @Unique
    private double l4jaddons$impactX;
    @Unique
    private double l4jaddons$impactZ;
    @Unique
    private double l4jaddons$impactVelX;
    @Unique
    private double l4jaddons$impactVelZ;
    @Unique
    private AABB l4jaddons$impactBox;
    /**
     * Starts at 0, so with the 10-tick cooldown no request can go out while tickCount is below 10.
     */
    @Unique
    private int l4jaddons$lastBreakTick;

    /**
     * Required by Java because VehicleEntity has no no-argument constructor.
     */
    protected BoatCrashMixin(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Runs right before move, so the saved values are from before this tick's collisions change
     * the position and velocity.
     */
    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/vehicle/boat/AbstractBoat;move(Lnet/minecraft/world/entity/MoverType;Lnet/minecraft/world/phys/Vec3;)V"))
    private void l4jaddons$captureCrash(CallbackInfo ci) {
        AbstractBoat boat = (AbstractBoat) (Object) this;
        if (!level().isClientSide() || !OakBoatFeature.isEnabled() || !OakBoatFeature.isOakBoat(boat)) {
            return;
        }

        Vec3 velocity = getDeltaMovement();
        l4jaddons$impactX = getX();
        l4jaddons$impactZ = getZ();
        l4jaddons$impactVelX = velocity.x;
        l4jaddons$impactVelZ = velocity.z;
        l4jaddons$impactBox = getBoundingBox();
    }

    /**
     * Shifted AFTER, so the boat has already moved and BoatCrash can compare its new state with
     * the snapshot.
     */
    @Inject(method = "tick", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/vehicle/boat/AbstractBoat;move(Lnet/minecraft/world/entity/MoverType;Lnet/minecraft/world/phys/Vec3;)V", shift = At.Shift.AFTER))
    private void l4jaddons$sendCrash(CallbackInfo ci) {
        AbstractBoat boat = (AbstractBoat) (Object) this;
        // Cooldown example: a request sent at tick 100 blocks ticks 101 to 109, and tick 110 may
        // send again.
        if (!level().isClientSide() || !OakBoatFeature.isEnabled() || !OakBoatFeature.isOakBoat(boat) || tickCount - l4jaddons$lastBreakTick < 10) {
            return;
        }

        if (boat.getControllingPassenger() instanceof Player player) {
            // Only the client of the steering player sends, so other clients that see the boat
            // crash stay quiet.
            if (player != Minecraft.getInstance().player || l4jaddons$impactBox == null) {
                return;
            }

            if (!BoatCrash.shouldBreak(boat, l4jaddons$impactBox, l4jaddons$impactX, l4jaddons$impactZ, l4jaddons$impactVelX, l4jaddons$impactVelZ)) {
                return;
            }

            // The client does not break the boat itself; it sends the boat's entity id, and the
            // cooldown tick is recorded only after a send.
            CommonNetwork.sendToServer(new BoatPackets.BreakBoatPayload(getId()));
            l4jaddons$lastBreakTick = tickCount;
        }
    }
}
