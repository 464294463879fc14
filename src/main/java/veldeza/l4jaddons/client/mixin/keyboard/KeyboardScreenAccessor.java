/*
 * Mixin-generated getter for KeyboardScreen's private listenerSupplier, which MinecraftMixin reads
 * so that a replacement keyboard gets the same target listener.
 */
package veldeza.l4jaddons.client.mixin.keyboard;

import java.util.function.Supplier;

import net.minecraft.client.gui.components.events.GuiEventListener;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import wily.legacy.client.screen.KeyboardScreen;

@Mixin(KeyboardScreen.class)
public interface KeyboardScreenAccessor {
    @Accessor("listenerSupplier")
    Supplier<GuiEventListener> l4jaddons$getListenerSupplier();
}
