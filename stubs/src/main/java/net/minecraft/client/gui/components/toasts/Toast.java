// Stand-in for Minecraft: a toast drawn by the toast manager in one or more 32 px slots at the
// top right of the screen.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.sounds.SoundEvent;

public interface Toast {
    int SLOT_HEIGHT = 32;

    /** Draws the toast at 0, 0 of the pose the toast manager has set. */
    void extractRenderState(GuiGraphicsExtractor graphics, Font font, long fullyVisibleFor);

    /** The sound played when the toast comes in, or null for none. */
    default SoundEvent getSoundEvent() {
        return null;
    }

    default int width() {
        return 160;
    }

    default int height() {
        return SLOT_HEIGHT;
    }

    default int occcupiedSlotCount() {
        return (height() + SLOT_HEIGHT - 1) / SLOT_HEIGHT;
    }

    /** Slides in from the right edge as the visible portion goes from 0 to 1. */
    default float xPos(int screenWidth, float visiblePortion) {
        return screenWidth - width() * visiblePortion;
    }

    default float yPos(int firstSlotIndex) {
        return firstSlotIndex * SLOT_HEIGHT;
    }
}
