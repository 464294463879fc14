/*
 * Replaces oak boat steering with camera-aimed driving. At the head of each tick the horizontal
 * speed is recorded, and just before the boat moves its velocity is reshaped. With a player in
 * control, the boat turns toward the player's view yaw while moving or when forward or back is
 * held. Holding only forward limits the speed gain per tick and points the velocity along the new
 * heading, up to OakBoatFeature.MAX_SPEED. Left and right input is cleared in setInput, so only
 * the camera steers. Without a player in control, the spin decays and speed is only capped.
 */
package veldeza.l4jaddons.mixin.oakboat;

import veldeza.l4jaddons.features.oakboat.OakBoatFeature;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractBoat.class)
public abstract class BoatSteeringMixin extends VehicleEntity {
    /**
     * This is the largest gain in horizontal speed, in blocks per tick, allowed above the speed
     * recorded at the head of the tick.
     */
    @Unique
    private static final double ACCEL_STEP = 0.05;
    /**
     * This is the largest yaw change, in degrees per tick, while aiming.
     */
    @Unique
    private static final float TURN_STEP = 0.5F;
    /**
     * This is the fraction of the remaining yaw gap covered each tick before clamping.
     */
    @Unique
    private static final float TURN_GAIN = 0.05F;
    /**
     * Written by captureBaseSpeed and read by limitAcceleration later in the same tick.
     */
    @Unique
    private double l4jaddons$baseSpeed;
    @Shadow
    private float deltaRotation;
    @Shadow
    private boolean inputLeft;
    @Shadow
    private boolean inputRight;
    @Shadow
    private boolean inputUp;
    @Shadow
    private boolean inputDown;

    protected BoatSteeringMixin(EntityType<?> type, Level level) {
        super(type, level);
    }

    /**
     * Recorded at HEAD, before the rest of tick runs, giving the reference that limitAcceleration
     * compares against.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void l4jaddons$captureBaseSpeed(CallbackInfo ci) {
        if (!OakBoatFeature.isEnabled() || !OakBoatFeature.isOakBoat((AbstractBoat) (Object) this)) {
            return;
        }

        Vec3 velocity = this.getDeltaMovement();
        this.l4jaddons$baseSpeed = Math.hypot(velocity.x, velocity.z);
    }

    /**
     * This runs right before the call to move, so the reshaped velocity is what moves the boat
     * this tick.
     */
    @Inject(
            method = "tick",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/vehicle/boat/AbstractBoat;move(Lnet/minecraft/world/entity/MoverType;Lnet/minecraft/world/phys/Vec3;)V"
            )
    )
    private void l4jaddons$handleSteering(CallbackInfo ci) {
        AbstractBoat boat = (AbstractBoat) (Object) this;
        if (!OakBoatFeature.isEnabled() || !OakBoatFeature.isOakBoat(boat)) {
            return;
        }

        Vec3 velocity = this.getDeltaMovement();
        double speed = Math.hypot(velocity.x, velocity.z);

        if (boat.getControllingPassenger() instanceof Player player) {
            // Limit how much the boat can speed up per tick.
            if (this.inputUp && !this.inputDown) {
                speed = this.l4jaddons$limitAcceleration(speed);
            }

            // When the player pushes a direction, replace the default turn speed with one that follows the camera.
            if (this.inputUp || this.inputDown || speed > 0.001) {
                speed = this.l4jaddons$aimToward(player, speed);
            } else {
                // With no input and almost no speed, leftover spin decays each tick: 2 degrees
                // becomes 0.9, then about 0.41.
                this.deltaRotation *= 0.45F;
            }

            // Only forward without back sets a heading-aligned velocity. Back, both keys or
            // coasting keep the current direction and only cap its magnitude.
            if (this.inputUp && !this.inputDown) {
                this.l4jaddons$setSpeed(speed);
            } else {
                this.l4jaddons$limitSpeed(speed);
            }
        } else {
            // An empty boat or a non-player controller gets the same damping and cap, without
            // aiming.
            this.deltaRotation *= 0.45F;
            this.l4jaddons$limitSpeed(speed);
        }
    }

    @Inject(method = "setInput", at = @At("TAIL"))
    private void l4jaddons$disableKeyboardTurning(boolean left, boolean right, boolean up, boolean down, CallbackInfo ci) {
        if (OakBoatFeature.isEnabled() && OakBoatFeature.isOakBoat((AbstractBoat) (Object) this)) {
            // The player only aims with the camera, so A/D input is ignored.
            this.inputLeft = false;
            this.inputRight = false;
        }
    }

    @Unique
    private double l4jaddons$aimToward(Player player, double speed) {
        // Turn gradually toward the player's horizontal view direction.
        if (!this.inputUp && !this.inputDown && speed < 0.001) {
            this.deltaRotation *= 0.45F;
            return speed;
        }

        Vec3 look = player.getLookAngle();
        // atan2(-x, z) turns the look vector into Minecraft yaw, where 0 faces +Z and 90 faces -X.
        // For example, look (-1, 0, 0) gives atan2(1, 0), which is 90.
        float targetYaw = (float) (Mth.atan2(-look.x, look.z) * 180.0 / Math.PI);
        // wrapDegrees keeps the gap within -180 to 180 so the boat turns the short way. For
        // example, target 170 from yaw -170 gives -20, not 340.
        float delta = Mth.wrapDegrees(targetYaw - this.getYRot());
        // A 6-degree gap times 0.05 is 0.3 and passes unchanged. Any gap beyond 10 degrees hits
        // the 0.5 limit.
        float turn = Mth.clamp(delta * TURN_GAIN, -TURN_STEP, TURN_STEP);

        this.setYRot(this.getYRot() + turn);
        this.deltaRotation = turn;
        return speed;
    }

    @Unique
    private double l4jaddons$limitAcceleration(double speed) {
        // If the boat is not faster than at the start of the tick, leave its speed alone.
        if (speed <= this.l4jaddons$baseSpeed) {
            return speed;
        }

        // With a base of 0.2 and a current speed of 0.3, this yields 0.25.
        return Math.min(speed, this.l4jaddons$baseSpeed + ACCEL_STEP);
    }

    @Unique
    private void l4jaddons$limitSpeed(double speed) {
        if (speed <= OakBoatFeature.MAX_SPEED) {
            return;
        }

        Vec3 velocity = this.getDeltaMovement();
        // Scaling x and z by one factor keeps the direction and leaves vertical motion alone. When
        // MAX_SPEED is half the current speed, both are halved.
        double scale = OakBoatFeature.MAX_SPEED / speed;
        this.setDeltaMovement(velocity.x * scale, velocity.y, velocity.z * scale);
    }

    @Unique
    private void l4jaddons$setSpeed(double speed) {
        // Zero speed has no direction to keep, so the velocity is left unchanged.
        if (speed <= 0.0) {
            return;
        }

        double nextSpeed = Math.min(speed, OakBoatFeature.MAX_SPEED);
        Vec3 velocity = this.getDeltaMovement();

        // Yaw in radians.
        float yaw = this.getYRot() * 0.017453292F;
        // sin(-yaw) and cos(yaw) give the heading's x and z under the same yaw convention used in
        // aimToward. Vertical velocity is kept as it was.
        this.setDeltaMovement(Mth.sin(-yaw) * nextSpeed, velocity.y, Mth.cos(yaw) * nextSpeed);
    }
}
