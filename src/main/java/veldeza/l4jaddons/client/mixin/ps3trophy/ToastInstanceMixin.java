/*
 * Takes over placement of advancement toasts in the toast manager's per-toast instance while the
 * trophy tweak is on. It cancels the vanilla logic and works out x from the screen width, toast
 * width and visiblePortion, and y from the first slot index. It then shifts the pose and has the
 * toast draw itself through Ps3TrophyToastAccess. Other toasts, and every toast while the tweak is
 * off, keep the vanilla path.
 */
package veldeza.l4jaddons.client.mixin.ps3trophy;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.ps3trophy.Ps3TrophyToast;
import veldeza.l4jaddons.client.features.ps3trophy.Ps3TrophyToastAccess;
import veldeza.l4jaddons.config.Tweak;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.Toast;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.gui.components.toasts.ToastManager$ToastInstance", priority = 1600)
abstract class ToastInstanceMixin {
    @Shadow
    @Final
    private Toast toast;
    @Shadow
    @Final
    private int firstSlotIndex;
    @Shadow
    private float visiblePortion;
    @Shadow
    protected boolean hasFinishedRendering;

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$positionPs3Toast(GuiGraphicsExtractor graphics, int screenWidth, CallbackInfo ci) {
        // The second instanceof binds toastAccess; advancement toasts pass it through
        // AdvancementToastMixin.
        if (!L4JAddonsConfig.isEnabled(Tweak.PS3_TROPHY_TOASTS)
                || !(this.toast instanceof AdvancementToast)
                || !(this.toast instanceof Ps3TrophyToastAccess toastAccess)) {
            return;
        }

        // Cancelled before the finished check, so a finished toast draws nothing at all.
        ci.cancel();
        if (this.hasFinishedRendering) {
            return;
        }

        int width = toastAccess.l4jaddons$ps3ToastWidth();
        float x = Ps3TrophyToast.x(screenWidth, width, this.visiblePortion);
        float y = Ps3TrophyToast.y(this.firstSlotIndex);
        // Push and pop keep the translation local to this toast, so later toasts are unaffected.
        graphics.pose().pushMatrix();
        graphics.pose().translate(x, y);
        toastAccess.l4jaddons$renderPs3Toast(graphics, this.visiblePortion);
        graphics.pose().popMatrix();
    }
}
