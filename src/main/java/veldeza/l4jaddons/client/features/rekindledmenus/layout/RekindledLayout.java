/*
 * Holds the size, spacing and vertical placement of a centred menu panel. panel builds a new Panel
 * with these values, and applyPanel resizes and re-places an existing one. In both cases the panel
 * is centred across the screen and placed by panelY.
 */
package veldeza.l4jaddons.client.features.rekindledmenus.layout;

import net.minecraft.client.gui.screens.Screen;

import wily.legacy.client.screen.Panel;
import wily.legacy.util.LegacySprites;

public record RekindledLayout(
        int basePanelHeight,
        int panelWidth,
        int panelHeight,
        int panelYOffset,
        int padding,
        int spacing,
        int smallRow,
        int row
) {
    public static final RekindledLayout TU0 = new RekindledLayout(150, 190, 166, 18, 7, 5, 10, 14);

    public Panel panel(Screen screen) {
        return Panel.createPanel(screen, panel -> {
            panel.appearance(LegacySprites.PANEL, panelWidth, panelHeight);
            panel.pos(panel.centeredLeftPos(screen), panelY(screen, panel.height));
        });
    }

    public void applyPanel(Screen screen, Panel panel) {
        panel.size(panelWidth, panelHeight);
        panel.setX(panel.centeredLeftPos(screen));
        panel.setY(panelY(screen, panel.height));
    }

    /**
     * Anchors the bottom edge where a panel of basePanelHeight would end, so taller panels grow
     * upward. With TU0 on a screen 240 high: (240 − 150) / 2 + 18 + 150 − 166 = 47, so the bottom
     * is at 213.
     */
    private int panelY(Screen screen, int height) {
        return (screen.height - basePanelHeight) / 2 + panelYOffset + basePanelHeight - height;
    }
}
