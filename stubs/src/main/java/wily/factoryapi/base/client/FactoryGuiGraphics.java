// Stand-in for Factory API: sprite drawing on top of the GUI renderer (recorded as a blit of the sprite id).
package wily.factoryapi.base.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class FactoryGuiGraphics {
    private final GuiGraphicsExtractor graphics;

    private FactoryGuiGraphics(GuiGraphicsExtractor graphics) {
        this.graphics = graphics;
    }

    public static FactoryGuiGraphics of(GuiGraphicsExtractor graphics) {
        return new FactoryGuiGraphics(graphics);
    }

    public void blitSprite(Identifier sprite, int x, int y, int width, int height) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, sprite, x, y, 0, 0, width, height, width, height);
    }
}
