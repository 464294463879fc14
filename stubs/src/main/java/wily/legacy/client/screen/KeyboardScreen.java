// Stand-in for Legacy4J: the on-screen keyboard opened for a text widget (the listener) over the
// screen that holds it.
package wily.legacy.client.screen;

import java.util.function.Supplier;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class KeyboardScreen extends LegacyScreen {
    public static final Component KEYBOARD = Component.translatable("legacy.menu.keyboard");
    private final Supplier<GuiEventListener> listenerSupplier;

    public KeyboardScreen(Supplier<GuiEventListener> listenerSupplier, Screen parent) {
        super(parent, KEYBOARD);
        this.listenerSupplier = listenerSupplier;
    }
}
