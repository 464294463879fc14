/*
 * Draws a trophy-style popup for an earned advancement and works out its size and on-screen
 * position. A caller gets the width from `width`, then passes it to `x` and `render` along with a
 * `visiblePortion`. Both `x` and `render` run `visiblePortion` through the same cubic ease-out, so
 * sliding and fading stay in step. `render` draws at the origin, so coordinates are relative to
 * the popup's top-left corner. It layers rounded rectangles, the advancement's item icon, and the
 * title and body text with a grade icon.
 */
package veldeza.l4jaddons.client.features.ps3trophy;

import veldeza.l4jaddons.client.features.sharedkeyboard.SmoothIconRenderer;
import veldeza.l4jaddons.client.features.sharedkeyboard.SmoothTextRenderer;
import veldeza.l4jaddons.client.features.toasts.SmoothToastShapes;

import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import wily.factoryapi.base.client.FactoryGuiGraphics;
import wily.legacy.client.LegacyOptions;
import wily.legacy.util.LegacySprites;

public final class Ps3TrophyToast {
    /**
     * Public so callers can size the slot. `y` steps 30 per slot, which is less than this height.
     */
    public static final int HEIGHT = 38;

    private static final int MIN_WIDTH = 232;
    private static final int MAX_WIDTH = 312;
    private static final int RIGHT_MARGIN = 12;
    private static final int TEXT_X = 47;
    private static final int TEXT_RIGHT_PADDING = 16;
    private static final int TITLE_SIZE = 10;
    private static final int BODY_SIZE = 10;
    private static final int ICON_SIZE = 28;
    private static final int ICON_X = 10;
    private static final int ICON_Y = 5;
    private static final int GRADE_ICON_SIZE = 12;
    private static final int BODY_TEXT_GAP = 4;
    private static final int OUTER_RADIUS = 9;
    private static final int INNER_RADIUS = 8;
    private static final int GLOW_RADIUS = 7;

    private static final SmoothTextRenderer TEXT = new SmoothTextRenderer();
    private static final SmoothIconRenderer ICONS = new SmoothIconRenderer(16);
    private static final SmoothToastShapes SHAPES = new SmoothToastShapes();
    private static final Component TITLE = Component.translatable("l4jaddons.toast.trophy.earned");

    private static final Identifier BRONZE = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/toasts/ps3_trophy_bronze.png");
    private static final Identifier SILVER = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/toasts/ps3_trophy_silver.png");
    private static final Identifier GOLD = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/toasts/ps3_trophy_gold.png");
    private static final Identifier PLATINUM = Identifier.fromNamespaceAndPath("l4jaddons", "textures/gui/toasts/ps3_trophy_platinum.png");

    private Ps3TrophyToast() {
    }

    /**
     * Body row width is the grade icon, plus the gap, plus the advancement title's width; the
     * wider of that row and the header text wins. Padding is then added and the result clamped to
     * 232..312. Example: a 150-wide body row gives 47+150+16=213, which rises to 232.
     */
    public static int width(DisplayInfo display) {
        int bodyWidth = GRADE_ICON_SIZE + BODY_TEXT_GAP + TEXT.width(body(display), BODY_SIZE);
        int textWidth = Math.max(TEXT.width(TITLE.getString(), TITLE_SIZE), bodyWidth);
        return clamp(TEXT_X + textWidth + TEXT_RIGHT_PADDING, MIN_WIDTH, MAX_WIDTH);
    }

    /**
     * At eased progress 1 the right edge sits 12 pixels from the screen edge
     * (screenWidth-12-width). At progress 0 the left edge is at screenWidth, so the popup is fully
     * off-screen.
     */
    public static float x(int screenWidth, int width, float visiblePortion) {
        float progress = ease(visiblePortion);
        return screenWidth - RIGHT_MARGIN - width + (width + RIGHT_MARGIN) * (1.0F - progress);
    }

    /**
     * The base offset is 12 in SD UI mode and 30 otherwise, plus 30 per slot. For example, slot 2
     * outside SD mode gives 30+60=90.
     */
    public static float y(int firstSlotIndex) {
        return (LegacyOptions.getUIMode().isSD() ? 12.0F : 30.0F) + firstSlotIndex * 30.0F;
    }

    public static void render(GuiGraphicsExtractor graphics, DisplayInfo display, Identifier advancementId, int width, float visiblePortion) {
        float progress = ease(visiblePortion);
        // Returns early at zero eased progress, which covers any visiblePortion of 0 or below, so
        // nothing is drawn.
        if (progress <= 0.0F) {
            return;
        }

        Identifier gradeIcon = gradeIcon(advancementId, display);

        // There are three layers: a translucent white border, a dark fill inset by 1 pixel, and a
        // faint 13-high band inset by 2. Each alpha is scaled by progress through `fade`.
        SHAPES.roundRect(graphics, 0, 0, width, HEIGHT, OUTER_RADIUS, fade(0xA8FFFFFF, progress));
        SHAPES.roundRect(graphics, 1, 1, width - 2, HEIGHT - 2, INNER_RADIUS, fade(0xE01C1C1E, progress));
        SHAPES.roundRect(graphics, 2, 2, width - 4, 13, GLOW_RADIUS, fade(0x303A3A3E, progress));

        // Panel and item are drawn at full opacity; only the shapes and text react to progress.
        drawAdvancementIcon(graphics, display);
        drawText(graphics, display, gradeIcon, width, progress);
    }

    private static void drawText(GuiGraphicsExtractor graphics, DisplayInfo display, Identifier gradeIcon, int width, float progress) {
        // Text alpha ramps from 0 at eased progress 0.25 to 255 at 0.5. For example, 0.375 gives
        // round(0.5*255)=128.
        int alpha = Math.round(clamp((progress - 0.25F) / 0.25F, 0.0F, 1.0F) * 0xFF);
        if (alpha <= 0) {
            return;
        }

        int color = (alpha << 24) | 0xFFFFFF;
        int bodyColor = (alpha << 24) | 0xD8D8D8;
        // Horizontal space left for text between the left text offset and the right padding.
        int maxWidth = width - TEXT_X - TEXT_RIGHT_PADDING;

        // Translating to (47,6) places the header at y 6 and the body row 14 below it. The pop
        // restores the caller's matrix.
        graphics.pose().pushMatrix();
        graphics.pose().translate(TEXT_X, 6.0F);
        TEXT.draw(graphics, TITLE.getString(), 0, 0, color, TITLE_SIZE);
        ICONS.draw(graphics, gradeIcon, 0, 14, GRADE_ICON_SIZE, GRADE_ICON_SIZE);
        TEXT.draw(
                graphics,
                fit(body(display), maxWidth - GRADE_ICON_SIZE - BODY_TEXT_GAP, BODY_SIZE),
                GRADE_ICON_SIZE + BODY_TEXT_GAP,
                14,
                bodyColor,
                BODY_SIZE
        );
        graphics.pose().popMatrix();
    }

    private static void drawAdvancementIcon(GuiGraphicsExtractor graphics, DisplayInfo display) {
        ItemStack icon = display.getIcon().create();
        FactoryGuiGraphics.of(graphics).blitSprite(LegacySprites.SMALL_PANEL, ICON_X, ICON_Y, ICON_SIZE, ICON_SIZE);
        // The +6 offsets centre a 16-pixel item in the 28-pixel panel: (28-16)/2=6.
        graphics.item(icon, ICON_X + 6, ICON_Y + 6);
    }

    // Picks a stable grade per advancement: 2% platinum, 8% gold, 20% silver, rest bronze
    private static Identifier gradeIcon(Identifier advancementId, DisplayInfo display) {
        // `floorMod` keeps the roll in 0..99 even when the hash is negative. The thresholds are
        // cumulative: 0-1, 2-9, 10-29, then the rest.
        int roll = Math.floorMod(seed(advancementId, display), 100);
        if (roll < 2) {
            return PLATINUM;
        }
        if (roll < 10) {
            return GOLD;
        }
        if (roll < 30) {
            return SILVER;
        }
        return BRONZE;
    }

    private static int seed(Identifier advancementId, DisplayInfo display) {
        // Uses the advancement id's string hash when present, otherwise the title text.
        // `String.hashCode` is deterministic, so the same advancement always gets the same grade.
        if (advancementId != null) {
            return advancementId.toString().hashCode();
        }
        return body(display).hashCode();
    }

    private static String body(DisplayInfo display) {
        return display.getTitle().getString();
    }

    private static String fit(String text, int maxWidth, int size) {
        // Text that already fits is returned unchanged.
        if (TEXT.width(text, size) <= maxWidth) {
            return text;
        }

        String ellipsis = "...";
        String value = text;
        // Drops one code point at a time from the end until text plus "..." fits. Stepping by code
        // point avoids splitting a surrogate pair. If even "..." is too wide, the loop empties the
        // text and returns just "...".
        while (!value.isEmpty() && TEXT.width(value + ellipsis, size) > maxWidth) {
            int end = value.offsetByCodePoints(value.length(), -1);
            value = value.substring(0, end);
        }
        return value + ellipsis;
    }

    private static int fade(int color, float progress) {
        // Scales the colour's own alpha byte. For example, 0xA8 (168) at progress 0.5 gives 84,
        // and the RGB bits are kept.
        int alpha = Math.round((color >>> 24 & 0xFF) * clamp(progress, 0.0F, 1.0F));
        return (alpha << 24) | color & 0xFFFFFF;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    private static float ease(float value) {
        // Clamping keeps out-of-range portions from overshooting. The curve is 1-(1-t)^3, so t=0.5
        // gives 0.875.
        float clamped = clamp(value, 0.0F, 1.0F);
        float inverse = 1.0F - clamped;
        return 1.0F - inverse * inverse * inverse;
    }
}
