// Stand-in for Factory API: access to the screen a UI helper works on.
package wily.factoryapi.base.client;

import net.minecraft.client.gui.screens.Screen;

public interface UIAccessor {
    Screen getScreen();

    static UIAccessor of(Screen screen) {
        return () -> screen;
    }
}
