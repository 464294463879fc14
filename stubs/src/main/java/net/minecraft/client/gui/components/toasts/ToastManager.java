// Stand-in for Minecraft: the toast manager. Queued toasts take free slots (five of 32 px), the
// sound of each arriving toast is played (kept in a list here, as there is no audio), each toast
// slides in for 600 ms, shows 5 s, slides out for 600 ms and frees its slots.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.sounds.SoundEvent;

public class ToastManager {
    private static final int SLOT_COUNT = 5;
    private static final long ANIMATION_TIME = 600L;
    /**
     * Fixed here, and the manager itself hides each toast after it; in the game each toast says
     * when it wants to hide, an advancement toast after 5 s times the notification time option.
     */
    private static final long DISPLAY_TIME = 5000L;

    final Minecraft minecraft;
    private final List<ToastInstance<?>> visibleToasts = new ArrayList<>();
    private final BitSet occupiedSlots = new BitSet(SLOT_COUNT);
    private final Deque<Toast> queued = new ArrayDeque<>();
    private final List<SoundEvent> playedSounds = new ArrayList<>();

    public ToastManager(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void addToast(Toast toast) {
        queued.add(toast);
    }

    /** Advances every toast to the time now (ms), drops finished ones and places queued ones. */
    public void update(long now) {
        for (Iterator<ToastInstance<?>> it = visibleToasts.iterator(); it.hasNext(); ) {
            ToastInstance<?> instance = it.next();
            instance.update(now);
            if (instance.hasFinishedRendering) {
                occupiedSlots.clear(instance.firstSlotIndex, instance.firstSlotIndex + instance.occupiedSlotCount);
                it.remove();
            }
        }
        for (Iterator<Toast> it = queued.iterator(); it.hasNext(); ) {
            Toast toast = it.next();
            int count = toast.occcupiedSlotCount();
            int index = findFreeSlots(count);
            if (index < 0) continue;
            it.remove();
            occupiedSlots.set(index, index + count);
            ToastInstance<?> instance = new ToastInstance<>(toast, index, count);
            visibleToasts.add(instance);
            SoundEvent sound = toast.getSoundEvent();
            if (sound != null) playedSounds.add(sound);
            instance.update(now);
        }
    }

    public void extractRenderState(GuiGraphicsExtractor graphics) {
        int screenWidth = graphics.guiWidth();
        for (ToastInstance<?> instance : visibleToasts) instance.extractRenderState(graphics, screenWidth);
    }

    public List<SoundEvent> playedSounds() {
        return playedSounds;
    }

    private int findFreeSlots(int count) {
        for (int index = 0; index + count <= SLOT_COUNT; index++) {
            if (occupiedSlots.get(index, index + count).isEmpty()) return index;
        }
        return -1;
    }

    class ToastInstance<T extends Toast> {
        private final T toast;
        private final int firstSlotIndex;
        private final int occupiedSlotCount;
        private long animationStartTime = -1L;
        private long becameFullyVisibleAt = -1L;
        private boolean isEntering = true;
        private long fullyVisibleFor;
        private float visiblePortion;
        protected boolean hasFinishedRendering;

        ToastInstance(T toast, int firstSlotIndex, int occupiedSlotCount) {
            this.toast = toast;
            this.firstSlotIndex = firstSlotIndex;
            this.occupiedSlotCount = occupiedSlotCount;
        }

        void update(long now) {
            if (animationStartTime < 0L) animationStartTime = now;
            float animation = Math.min(1.0F, (now - animationStartTime) / (float) ANIMATION_TIME);
            visiblePortion = isEntering ? animation : 1.0F - animation;
            if (isEntering && animation >= 1.0F && becameFullyVisibleAt < 0L) becameFullyVisibleAt = now;
            fullyVisibleFor = becameFullyVisibleAt < 0L ? 0L : now - becameFullyVisibleAt;
            if (isEntering && fullyVisibleFor >= DISPLAY_TIME) {
                isEntering = false;
                animationStartTime = now;
            } else if (!isEntering && animation >= 1.0F) {
                hasFinishedRendering = true;
            }
        }

        public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth) {
            if (!hasFinishedRendering) {
                graphics.pose().pushMatrix();
                graphics.pose().translate(toast.xPos(screenWidth, visiblePortion), toast.yPos(firstSlotIndex));
                toast.extractRenderState(graphics, minecraft.font, fullyVisibleFor);
                graphics.pose().popMatrix();
            }
        }
    }
}
