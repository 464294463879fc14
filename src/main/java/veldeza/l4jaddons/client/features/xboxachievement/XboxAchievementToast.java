/*
 * Draws a console-style "achievement unlocked" toast for an advancement's DisplayInfo. width()
 * sizes it from the wider of the title and score line, y() places it by slot, and render() draws
 * it for a given reveal fraction and elapsed time. render eases the reveal, clips all drawing to
 * the revealed width, paints the capsule background, then the icon and the fading text. Once fully
 * revealed, the icon switches between a logo and a trophy badge on a fixed timer, with a short
 * scale pulse at the start of each phase. The class holds only constants, so callers supply time
 * and reveal every frame.
 */
package veldeza.l4jaddons.client.features.xboxachievement;

import veldeza.l4jaddons.client.features.sharedkeyboard.SmoothIconRenderer;
import veldeza.l4jaddons.client.features.sharedkeyboard.SmoothTextRenderer;
import veldeza.l4jaddons.client.features.toasts.SmoothToastShapes;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.AdvancementType;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import wily.legacy.client.LegacyOptions;

public final class XboxAchievementToast {
    public static final int HEIGHT = 46;

    private static final int MIN_WIDTH = 238;
    private static final int MAX_WIDTH = 330;
    private static final int TEXT_X = 50;
    private static final int TEXT_RIGHT_PADDING = 18;
    private static final int TEXT_SIZE = 11;
    private static final int ICON_CENTER_X = 23;
    private static final int ICON_CENTER_Y = 23;
    private static final int QUADRANT_SIZE = 34;
    private static final int LOGO_SIZE = 24;
    private static final int BADGE_SIZE = 28;
    private static final int GLOW_RADIUS = 9;
    /**
     * Timing values are in the same units as the time argument: the first icon switch comes at
     * 900, then each phase lasts 2200, and each pulse fills the first 280 of a phase.
     */
    private static final long FIRST_SWITCH_TIME = 900L;
    private static final long ICON_PHASE_TIME = 2200L;
    private static final long PULSE_TIME = 280L;
    private static final SmoothTextRenderer TEXT = new SmoothTextRenderer();
    private static final SmoothIconRenderer ICONS = new SmoothIconRenderer(16);
    private static final SmoothToastShapes SHAPES = new SmoothToastShapes();
    private static final Component TITLE = Component.translatable("l4jaddons.toast.achievement.unlocked").withStyle(ChatFormatting.BOLD);
    private static final Identifier TROPHY_BADGE = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/toasts/xbox360_trophy_badge.png");
    private static final Identifier LOGO = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/toasts/xbox360_logo.png");
    private static final Identifier QUADRANTS = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/toasts/xbox360_quadrants.png");

    private XboxAchievementToast() {
    }

    /**
     * The toast is 50 to the left of the text plus 18 of padding, kept between 238 and 330; e.g.
     * text 150 wide gives 218, clamped up to 238.
     */
    public static int width(Font font, DisplayInfo display) {
        int textWidth = Math.max(TEXT.width(TITLE.getString(), TEXT_SIZE), TEXT.width(body(display), TEXT_SIZE));
        return clamp(TEXT_X + textWidth + TEXT_RIGHT_PADDING, MIN_WIDTH, MAX_WIDTH);
    }

    /**
     * In SD UI mode slots start at 20, otherwise at 50, and each slot is 32 lower; slot 2 outside
     * SD gives 50 + 64 = 114.
     */
    public static float y(int firstSlotIndex) {
        return (LegacyOptions.getUIMode().isSD() ? 20.0F : 50.0F) + firstSlotIndex * 32.0F;
    }

    public static void render(GuiGraphicsExtractor graphics, Font font, DisplayInfo display, int width, long time, float visiblePortion) {
        // Eased reveal, e.g. visiblePortion 0.5 gives 0.875, so a 238-wide toast shows
        // round(208.25) = 208.
        float progress = ease(visiblePortion);
        int currentWidth = Math.round(width * progress);

        // Returning before enableScissor keeps the scissor enable and disable calls paired.
        if (currentWidth <= 0) {
            return;
        }

        // The scissor cuts the icon and text off at the moving right edge while the toast slides
        // open.
        graphics.enableScissor(0, 0, currentWidth, HEIGHT);
        // The light outer capsule with a dark capsule inset by 1 forms a one-pixel border; the
        // translucent rounded band on top adds a highlight.
        SHAPES.capsule(graphics, 0, 0, currentWidth, HEIGHT, 0xB8D8DFDF);
        SHAPES.capsule(graphics, 1, 1, currentWidth - 2, HEIGHT - 2, 0xE01B1D1E);
        SHAPES.roundRect(graphics, 3, 3, currentWidth - 6, 18, GLOW_RADIUS, 0x303A3F3F);

        drawIcon(graphics, progress, time);
        // Text is laid out against the full width, not the revealed width, so its truncation stays
        // the same during the reveal and the scissor does the cropping.
        drawText(graphics, display, width, progress);
        graphics.disableScissor();
    }

    private static void drawIcon(GuiGraphicsExtractor graphics, float progress, long time) {
        // pulse() peaks at 1, so the icon grows to at most 1.12 times its size.
        float scale = 1.0F + pulse(time) * 0.12F;
        // Translating to the icon center, scaling, then translating back makes the icon grow in
        // place around (23, 23).
        graphics.pose().pushMatrix();
        graphics.pose().translate(ICON_CENTER_X, ICON_CENTER_Y);
        graphics.pose().scale(scale, scale);
        graphics.pose().translate(-ICON_CENTER_X, -ICON_CENTER_Y);
        int quadrantX = 6;
        int quadrantY = 6;
        // The quadrant image is always drawn behind whichever of the logo or badge is shown.
        ICONS.draw(graphics, QUADRANTS, quadrantX, quadrantY, QUADRANT_SIZE, QUADRANT_SIZE);

        if (showLogo(progress, time)) {
            int logoX = 11;
            int logoY = 11;
            ICONS.draw(graphics, LOGO, logoX, logoY, LOGO_SIZE, LOGO_SIZE);
            // The matrix must be popped on this early-return path too, or the pose stack stays
            // unbalanced.
            graphics.pose().popMatrix();
            return;
        }

        int badgeX = 9;
        int badgeY = 9;
        ICONS.draw(graphics, TROPHY_BADGE, badgeX, badgeY, BADGE_SIZE, BADGE_SIZE);
        graphics.pose().popMatrix();
    }

    private static void drawText(GuiGraphicsExtractor graphics, DisplayInfo display, int width, float progress) {
        // Text fades in over progress 0.35 to 0.6; e.g. progress 0.475 gives (0.125 / 0.25) * 255
        // = 127.
        int alpha = clamp((int) (((progress - 0.35F) / 0.25F) * 255.0F), 0, 255);
        if (alpha <= 0) {
            return;
        }

        // Puts the alpha in the top byte over white.
        int color = (alpha << 24) | 0x00FFFFFF;
        // Room left for the body line, e.g. 238 - 50 - 18 = 170.
        int maxWidth = width - TEXT_X - TEXT_RIGHT_PADDING;
        graphics.pose().pushMatrix();
        graphics.pose().translate(TEXT_X, 9);
        TEXT.draw(graphics, TITLE.getString(), 0, 0, color, TEXT_SIZE);
        TEXT.draw(graphics, fit(body(display), maxWidth, TEXT_SIZE), 0, 14, color, TEXT_SIZE);
        graphics.pose().popMatrix();
    }

    private static String body(DisplayInfo display) {
        // Produces a line such as "20G - " followed by the advancement title.
        return score(display) + "G - " + display.getTitle().getString();
    }

    /**
     * Challenge advancements score 30, goals 20, and every other type 10.
     */
    private static int score(DisplayInfo display) {
        AdvancementType type = display.getType();
        if (type == AdvancementType.CHALLENGE) {
            return 30;
        }

        if (type == AdvancementType.GOAL) {
            return 20;
        }

        return 10;
    }

    /**
     * Text that fits is returned as is. Otherwise one code point at a time is removed from the end
     * until the text plus "..." fits; stepping by code points keeps surrogate pairs whole. If even
     * "..." alone is too wide, the loop empties the text and "..." is returned.
     */
    private static String fit(String text, int maxWidth, int size) {
        if (TEXT.width(text, size) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        String value = text;
        while (!value.isEmpty() && TEXT.width(value + ellipsis, size) > maxWidth) {
            int end = value.offsetByCodePoints(value.length(), -1);
            value = value.substring(0, end);
        }

        return value + ellipsis;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Ease-out cubic, 1 - (1 - v)^3, on input clamped to 0..1, so the reveal starts fast and slows
     * at the end.
     */
    private static float ease(float value) {
        float clamped = Math.max(0.0F, Math.min(1.0F, value));
        float inverse = 1.0F - clamped;
        return 1.0F - inverse * inverse * inverse;
    }

    /**
     * The logo shows while the toast is still revealing and before 900. After that, even cycles
     * show the badge and odd cycles show the logo; e.g. time 3500 gives (3500 - 900) / 2200 = 1,
     * which is the logo.
     */
    private static boolean showLogo(float progress, long time) {
        if (progress < 1.0F || time < FIRST_SWITCH_TIME) {
            return true;
        }

        long cycle = (time - FIRST_SWITCH_TIME) / ICON_PHASE_TIME;
        return cycle % 2L == 1L;
    }

    /**
     * A half-sine bump from 0 up to 1 and back over the first 280 of each phase, and 0 otherwise;
     * e.g. phaseTime 140 gives sin(pi / 2) = 1.
     */
    private static float pulse(long time) {
        if (time < FIRST_SWITCH_TIME) {
            return 0.0F;
        }

        long phaseTime = (time - FIRST_SWITCH_TIME) % ICON_PHASE_TIME;
        if (phaseTime >= PULSE_TIME) {
            return 0.0F;
        }

        return (float) Math.sin(Math.PI * phaseTime / PULSE_TIME);
    }
}
