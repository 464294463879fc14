/*
 * Changes the argument of every setScreen call at its start. When the incoming screen is a
 * KeyboardScreen and the configured keyboard is not L4JS, it is replaced by a console-styled
 * keyboard built from the open screen and the original's listener supplier.
 */
package veldeza.l4jaddons.client.mixin.keyboard;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.ps3keyboard.Ps3KeyboardScreen;
import veldeza.l4jaddons.client.features.xbox360keyboard.Xbox360KeyboardScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

import wily.legacy.client.screen.KeyboardScreen;

// Swaps which on-screen keyboard appears when a KeyboardScreen is opened through
// setScreen, based on the configured controller keyboard.
@Mixin(Minecraft.class)
abstract class MinecraftMixin {
    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen l4jaddons$swapKeyboard(Screen screen) {
        // A null or non-keyboard screen passes through unchanged, since instanceof is false for
        // null.
        if (!(screen instanceof KeyboardScreen keyboard)) return screen;

        // Read before setScreen replaces it, so this is still the screen that opened the keyboard
        // and becomes the new keyboard's parent.
        Screen parent = ((Minecraft) (Object) this).screen;
        KeyboardScreenAccessor accessor = (KeyboardScreenAccessor) keyboard;

        return switch (L4JAddonsConfig.controllerKeyboard()) {
            case XBOX_360 -> Xbox360KeyboardScreen.create(parent, accessor.l4jaddons$getListenerSupplier());
            case PS3 -> Ps3KeyboardScreen.create(parent, accessor.l4jaddons$getListenerSupplier());
            case L4JS -> screen;
        };
    }
}
