/*
 * Draws and measures text in a chosen font by rendering the client font at a scale of size/16, so
 * size acts as a target height against a 16-unit base. draw pushes a pose, moves down by a
 * per-font top offset scaled the same way, scales, draws and pops. The width methods scale the
 * unscaled font width by the same factor. drawStable and stableAdvance walk the string one code
 * point at a time and sum the unscaled widths, so each glyph's position is rounded only once.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.FontDescription;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

import wily.factoryapi.FactoryAPI;

public final class SmoothTextRenderer {
    private static final Identifier DEFAULT_FONT = FactoryAPI.createLocation("l4jaddons", "selawik");
    /**
     * Size 16 gives scale 1 and size 8 gives scale 0.5.
     */
    private static final int BASE_SIZE = 16;

    private final Minecraft minecraft = Minecraft.getInstance();
    private final Style style;
    /**
     * Unscaled offset in font units, scaled per call by topOffset(int).
     */
    private final int topOffset;

    public SmoothTextRenderer() {
        this(DEFAULT_FONT);
    }

    public SmoothTextRenderer(Identifier font) {
        this.style = Style.EMPTY.withFont(new FontDescription.Resource(font));
        this.topOffset = defaultTopOffset(font);
    }

    public void draw(GuiGraphicsExtractor graphics, String text, int x, int y, int color, int size) {
        // Empty strings return before the pose is pushed.
        if (text.isEmpty()) return;

        graphics.pose().pushMatrix();
        // The offset grows with size: the default 4 at size 24 becomes round(4 * 1.5) = 6.
        graphics.pose().translate(x, y + topOffset(size));
        float scale = scale(size);
        graphics.pose().scale(scale, scale);
        graphics.text(minecraft.font, sequence(text), 0, 0, color, false);
        graphics.pose().popMatrix();
    }

    // Draws one code point at a time so each glyph lands on a rounded position.
    public void drawStable(GuiGraphicsExtractor graphics, String text, int x, int y, int color, int size) {
        // Kept unscaled, so rounding happens once per glyph position and does not add up across
        // glyphs.
        int advance = 0;
        for (int index = 0; index < text.length(); ) {
            // Steps by code point so surrogate pairs stay together.
            int next = text.offsetByCodePoints(index, 1);
            String value = text.substring(index, next);
            draw(graphics, value, x + scaled(advance, size), y, color, size);
            advance += baseWidth(value);
            index = next;
        }
    }

    public int width(String text, int size) {
        return scaled(baseWidth(text), size);
    }

    public int advance(String text, int size) {
        return width(text, size);
    }

    /**
     * Gives the same span drawStable covers, built from the same per-code-point widths.
     */
    public int stableAdvance(String text, int size) {
        int advance = 0;
        for (int index = 0; index < text.length(); ) {
            int next = text.offsetByCodePoints(index, 1);
            advance += baseWidth(text.substring(index, next));
            index = next;
        }
        return scaled(advance, size);
    }

    public int height(String text, int size) {
        // Ignores the text and returns the size clamped to at least 1.
        return Math.max(1, size);
    }

    private int baseWidth(String text) {
        return text.isEmpty() ? 0 : minecraft.font.width(sequence(text));
    }

    private FormattedCharSequence sequence(String text) {
        return FormattedCharSequence.forward(text, style);
    }

    private float scale(int size) {
        // Sizes below 1 clamp to 1, giving a scale of 1/16.
        return Math.max(1, size) / (float) BASE_SIZE;
    }

    private int scaled(int value, int size) {
        // For example, 100 font units at size 12 give round(100 * 0.75) = 75, never below 0.
        return Math.max(0, Math.round(value * scale(size)));
    }

    private int topOffset(int size) {
        return Math.round(topOffset * scale(size));
    }

    private static int defaultTopOffset(Identifier fontId) {
        // Fonts whose path contains "ps3_rodin" get 6; all others get 4.
        return fontId.getPath().contains("ps3_rodin") ? 6 : 4;
    }
}
