/*
 * Makes Escape on a legacy options screen show the UI profile warning instead of closing, when the
 * warning applies.
 */
package veldeza.l4jaddons.client.mixin.addonoptions;

import veldeza.l4jaddons.client.features.addonoptions.LegacyUiProfileWarning;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import wily.legacy.client.screen.OptionsScreen;

@Mixin(OptionsScreen.class)
abstract class OptionsScreenMixin {
    /**
     * Injected at HEAD and cancellable, so once the warning has shown, the rest of keyPressed,
     * including its close handling, is skipped; other keys pass through unchanged.
     */
    @Inject(method = "keyPressed", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$warnBeforeClose(KeyEvent event, CallbackInfoReturnable<Boolean> cir) {
        // Returning true consumes the key, which keeps the screen open while the profile warning is
        // shown.
        if (event.key() == GLFW.GLFW_KEY_ESCAPE && LegacyUiProfileWarning.tryShowBeforeClose((Screen) (Object) this)) {
            cir.setReturnValue(true);
        }
    }
}
