// Stand-in for Minecraft's GUI renderer: draws nothing, but records each text, fill, texture and
// item it is asked to draw (with the pose's translation applied), so a run can show what a screen shows.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Appends one Drawn entry per draw call to a list, in call order, placing each entry by passing
 * its corner through the pose stack.
 */
public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<Drawn> drawn = new ArrayList<>();
    private final int width;
    private final int height;

    /** One recorded draw: its kind ("text", "fill", "blit", "item", "scissor"), what, and where. */
    public record Drawn(String kind, String what, int x, int y, int width, int height, int color) {
    }

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<Drawn> drawn() {
        return drawn;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void nextStratum() {
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        record("text", text, x, y, font.width(text), font.lineHeight, color);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record("fill", "", Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1), color);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        record("blit", texture.toString(), x, y, width, height, -1);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight, int color) {
        record("blit", texture.toString(), x, y, width, height, color);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("blit", texture.toString(), x, y, width, height, -1);
    }

    public void item(ItemStack stack, int x, int y) {
        record("item", stack.getItem().toString(), x, y, 16, 16, -1);
    }

    public void enableScissor(int x1, int y1, int x2, int y2) {
        record("scissor", "", x1, y1, x2 - x1, y2 - y1, 0);
    }

    /**
     * Does nothing, unlike Minecraft, which pops the scissor area; enableScissor only records the
     * rectangle and clips nothing.
     */
    public void disableScissor() {
    }

    private void record(String kind, String what, int x, int y, int width, int height, int color) {
        // Only the corner is transformed, so a scaled pose moves an entry but leaves its width and
        // height unscaled.
        Vector2f origin = pose.transformPosition(new Vector2f(x, y));
        drawn.add(new Drawn(kind, what, Math.round(origin.x), Math.round(origin.y), width, height, color));
    }
}
