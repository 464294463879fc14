// Stand-in for Legacy4J: a sprite panel behind a screen's widgets; its updater sizes and places it on init.
package wily.legacy.client.screen;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.resources.Identifier;

import wily.factoryapi.base.client.FactoryGuiGraphics;
import wily.legacy.util.LegacySprites;

public class Panel implements Renderable {
    private final Consumer<Panel> updater;
    public Identifier sprite = LegacySprites.PANEL;
    public int x;
    public int y;
    public int width;
    public int height;

    protected Panel(Consumer<Panel> updater) {
        this.updater = updater;
    }

    public static Panel createPanel(Screen screen, Consumer<Panel> updater) {
        return new Panel(updater);
    }

    /** A panel of this size in the middle of the screen. */
    public static Panel centered(Screen screen, int width, int height) {
        return centered(screen, LegacySprites.PANEL, width, height, 0, 0);
    }

    public static Panel centered(Screen screen, Identifier sprite, int width, int height, int xOffset, int yOffset) {
        return new Panel(panel -> {
            panel.appearance(sprite, width, height);
            panel.pos(panel.centeredLeftPos(screen) + xOffset, panel.centeredTopPos(screen) + yOffset);
        });
    }

    public void init() {
        updater.accept(this);
    }

    public void appearance(Identifier sprite, int width, int height) {
        this.sprite = sprite;
        size(width, height);
    }

    public void size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void pos(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int centeredLeftPos(Screen screen) {
        return (screen.width - width) / 2;
    }

    public int centeredTopPos(Screen screen) {
        return (screen.height - height) / 2;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        FactoryGuiGraphics.of(graphics).blitSprite(sprite, x, y, width, height);
    }
}
