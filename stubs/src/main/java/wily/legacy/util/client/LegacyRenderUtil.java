// Stand-in for Legacy4J: its drawing helpers (recorded by the GUI renderer stand-in).
package wily.legacy.util.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

import wily.factoryapi.base.client.UIAccessor;

public final class LegacyRenderUtil {
    private LegacyRenderUtil() {
    }

    /** The panorama (or dark fill in a world) behind a screen: one fill over the whole screen. */
    public static void renderDefaultBackground(UIAccessor accessor, GuiGraphicsExtractor graphics, boolean title) {
        Screen screen = accessor.getScreen();
        graphics.fill(0, 0, screen.width, screen.height, 0xFF000000);
    }
}
