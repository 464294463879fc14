// Stand-in for Minecraft: the toast of an unlocked advancement (background, kind, title and icon;
// the challenge sound for challenges).
package net.minecraft.client.gui.components.toasts;

import java.util.Locale;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public class AdvancementToast implements Toast {
    private static final Identifier BACKGROUND_SPRITE = Identifier.withDefaultNamespace("toast/advancement");
    private final AdvancementHolder advancement;

    public AdvancementToast(AdvancementHolder advancement) {
        this.advancement = advancement;
    }

    /**
     * The title is always one line here and fullyVisibleFor is unused; the game wraps a long title
     * and uses that time to show the kind first, then the title lines.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, Font font, long fullyVisibleFor) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND_SPRITE, 0, 0, 0.0F, 0.0F, width(), height(), width(), height());
        DisplayInfo display = advancement.value().display().orElse(null);
        if (display == null) return;
        Component kind = Component.translatable("advancements.toast." + display.getType().name().toLowerCase(Locale.ROOT));
        graphics.text(font, kind, 30, 7, display.getType() == AdvancementType.CHALLENGE ? 0xFFFF88FF : 0xFFFFFF00, false);
        graphics.text(font, display.getTitle(), 30, 18, 0xFFFFFFFF, false);
        graphics.item(display.getIcon().create(), 8, 8);
    }

    @Override
    public SoundEvent getSoundEvent() {
        DisplayInfo display = advancement.value().display().orElse(null);
        return display != null && display.getType() == AdvancementType.CHALLENGE ? SoundEvents.UI_TOAST_CHALLENGE_COMPLETE : null;
    }
}
