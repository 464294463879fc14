package veldeza.l4jaddons.client.mixin.legacycontrols;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.legacycontrols.ControllerLayouts;
import veldeza.l4jaddons.config.Tweak;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import wily.legacy.client.LegacyOptions;
import wily.legacy.client.controller.BindingState;
import wily.legacy.client.controller.Controller;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.controller.ControllerManager;

// When southpaw is on, swap which physical stick is reported as which binding, so
// every existing "left stick" movement/look reading becomes the right stick.
@Mixin(ControllerManager.class)
abstract class ControllerManagerMixin {

    /**
     * Swaps only the two stick bindings. Every other binding falls through to the original method.
     */
    @Inject(method = "getButtonState", at = @At("HEAD"), cancellable = true)
    private <T extends BindingState> void l4jaddons$swapStickState(ControllerBinding<T> button, CallbackInfoReturnable<T> cir) {
        if (!L4JAddonsConfig.isEnabled(Tweak.LEGACY_CONTROLS) || !ControllerLayouts.isSouthpaw()) return;
        // Only gameplay input swaps; while a screen is open the sticks keep their own mapping.
        if (Minecraft.getInstance().screen != null) return;

        // Setting the return value cancels the call, so every caller sees the other stick's state.
        if (button == ControllerBinding.LEFT_STICK) {
            cir.setReturnValue(ControllerBinding.RIGHT_STICK.<T>state());
        } else if (button == ControllerBinding.RIGHT_STICK) {
            cir.setReturnValue(ControllerBinding.LEFT_STICK.<T>state());
        }
    }

    // With southpaw on and no screen open, replaces the camera update with one that
    // reads the left stick instead of the given stick.
    @Inject(method = "updatePlayerCamera", at = @At("HEAD"), cancellable = true)
    private static void l4jaddons$swapLookStick(BindingState.Axis stick, Controller controller, CallbackInfo ci) {
        if (!L4JAddonsConfig.isEnabled(Tweak.LEGACY_CONTROLS) || !ControllerLayouts.isSouthpaw()) return;
        if (Minecraft.getInstance().screen != null) return;
        // Cancelled before the checks below, so the original camera update never runs under
        // southpaw, even when the stick is idle.
        ci.cancel();

        Minecraft minecraft = Minecraft.getInstance();
        // Reads the left stick's state directly, ignoring the stick argument.
        BindingState.Axis look = (BindingState.Axis) ControllerBinding.LEFT_STICK.state();
        // No turning unless the mouse is grabbed, the window is focused and the stick is pressed.
        if (!minecraft.mouseHandler.isMouseGrabbed() || !minecraft.isWindowActive() || !look.pressed) return;

        // Speed example: sensitivity 0.5 gives (0.3 + 0.2)^3 * 7.5 = 0.9375, or 0.1171875 while
        // scoping.
        if (minecraft.player != null) {
            // Mirrors ControllerManager.updatePlayerCamera, but reads the swapped stick.
            double speed = Math.pow(LegacyOptions.controllerSensitivity.get() * 0.6 + 0.2, 3.0) * 7.5
                    * (minecraft.player.isScoping() ? 0.125 : 1.0);
            // Inversion applies only to the vertical turn.
            int invert = LegacyOptions.invertYController.get() ? -1 : 1;
            minecraft.player.turn(
                    ControllerManager.getCameraCurve(look.getSmoothX()) * speed,
                    ControllerManager.getCameraCurve(look.getSmoothY()) * speed * invert);
        }
    }
}
