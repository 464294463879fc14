/*
 * Changes seating on boats that OakBoatFeature counts as oak while that feature is enabled: one
 * seat, only an above-water player may board, and the rider's seat point is moved. Every hook
 * re-checks both conditions, so other boats and a disabled feature keep vanilla behaviour.
 */
package veldeza.l4jaddons.mixin.oakboat;

import veldeza.l4jaddons.features.oakboat.OakBoatFeature;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(AbstractBoat.class)
public abstract class BoatPassengerMixin extends VehicleEntity {
    protected BoatPassengerMixin(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Inject(method = "getMaxPassengers", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$useSingleSeat(CallbackInfoReturnable<Integer> cir) {
        if (OakBoatFeature.isEnabled() && OakBoatFeature.isOakBoat((AbstractBoat) (Object) this)) {
            cir.setReturnValue(1);
        }
    }

    @Inject(method = "canAddPassenger", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$onlyAllowPlayers(Entity passenger, CallbackInfoReturnable<Boolean> cir) {
        if (OakBoatFeature.isEnabled() && OakBoatFeature.isOakBoat((AbstractBoat) (Object) this)) {
            // Boarding is refused when the passenger is not a player, when someone already rides,
            // or when the boat is under water. For example, a mob or a second player gets false.
            cir.setReturnValue(passenger instanceof Player && this.getPassengers().isEmpty() && !this.isUnderWater());
        }
    }

    @Inject(method = "getSinglePassengerXOffset", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$movePassengerBack(CallbackInfoReturnable<Float> cir) {
        if (OakBoatFeature.isEnabled() && OakBoatFeature.isOakBoat((AbstractBoat) (Object) this)) {
            // A fixed -0.55 overrides whatever single-rider offset the boat type would otherwise
            // return.
            cir.setReturnValue(-0.55F);
        }
    }

    @Inject(method = "getPassengerAttachmentPoint", at = @At("RETURN"), cancellable = true)
    private void l4jaddons$raisePassenger(
            Entity passenger,
            EntityDimensions dimensions,
            float scaleFactor,
            CallbackInfoReturnable<Vec3> cir
    ) {
        if (OakBoatFeature.isEnabled() && OakBoatFeature.isOakBoat((AbstractBoat) (Object) this)) {
            // This is injected at RETURN, so it adjusts vanilla's computed attachment point
            // instead of replacing it. Only the height changes: a point at y 0.3 becomes 0.44.
            cir.setReturnValue(cir.getReturnValue().add(0.0, 0.14, 0.0));
        }
    }
}
