/*
 * Draws anti-aliased rounded rectangles and capsules by tinting white alpha masks that are built
 * on demand at four times screen resolution with 4x4 supersampling. Wide shapes draw two cached
 * end caps around a plain fill, so their cache entries depend only on height and radius and not on
 * width. Narrow shapes use one whole-shape mask keyed by width, height and radius. Masks are
 * registered as dynamic textures under this instance's path prefix, and close releases them and
 * empties both caches.
 */
package veldeza.l4jaddons.client.features.toasts;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import wily.factoryapi.FactoryAPI;

public final class SmoothToastShapes implements AutoCloseable {
    /**
     * Texels per screen pixel on each axis in the generated masks.
     */
    private static final int SCALE = 4;
    /**
     * Samples per axis, so each texel tests 16 points and alpha moves in steps of about 16.
     */
    private static final int SAMPLES = 4;

    private final Minecraft minecraft = Minecraft.getInstance();
    private final Map<CapKey, Sprite> caps = new HashMap<>();
    private final Map<FullKey, Sprite> fullShapes = new HashMap<>();
    private final String pathPrefix = "dynamic/toast_shape_" + Integer.toHexString(System.identityHashCode(this)) + "/";
    private int nextId;

    public void roundRect(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int radius, int color) {
        // Empty or negative sizes draw nothing.
        if (width <= 0 || height <= 0) return;
        // The radius is clamped to half the shorter side, e.g. radius 10 on a 30x12 rectangle
        // becomes 6.
        int safeRadius = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        // Square corners need no texture, so a plain fill is enough.
        if (safeRadius == 0) {
            graphics.fill(x, y, x + width, y + height, color);
            return;
        }
        // Here the two caps would meet or overlap, so a whole-shape mask is used. A 12x12 capsule
        // with radius 6 takes this path.
        if (width <= safeRadius * 2) {
            Sprite sprite = full(width, height, safeRadius);
            blit(graphics, sprite, x, y, width, height, color);
            return;
        }

        // Rounded caps on both ends with a plain fill in between.
        blit(graphics, cap(height, safeRadius, false), x, y, safeRadius, height, color);
        // The straight middle section spans width minus twice the radius.
        graphics.fill(x + safeRadius, y, x + width - safeRadius, y + height, color);
        blit(graphics, cap(height, safeRadius, true), x + width - safeRadius, y, safeRadius, height, color);
    }

    public void capsule(GuiGraphicsExtractor graphics, int x, int y, int width, int height, int color) {
        // Half the height gives semicircular ends, and roundRect reduces it further if the width
        // is smaller.
        roundRect(graphics, x, y, width, height, height / 2, color);
    }

    @Override
    public void close() {
        // Releases the textures from both caches before the maps are cleared.
        caps.values().forEach(sprite -> minecraft.getTextureManager().release(sprite.id));
        fullShapes.values().forEach(sprite -> minecraft.getTextureManager().release(sprite.id));
        caps.clear();
        fullShapes.clear();
    }

    private Sprite cap(int height, int radius, boolean right) {
        CapKey key = new CapKey(height, radius, right);
        Sprite cached = caps.get(key);
        if (cached != null) return cached;
        Sprite sprite = register(capMask(key));
        caps.put(key, sprite);
        return sprite;
    }

    private Sprite full(int width, int height, int radius) {
        FullKey key = new FullKey(width, height, radius);
        Sprite cached = fullShapes.get(key);
        if (cached != null) return cached;
        Sprite sprite = register(fullMask(key));
        fullShapes.put(key, sprite);
        return sprite;
    }

    private Sprite register(NativeImage mask) {
        Identifier id = FactoryAPI.createLocation("l4jaddons", pathPrefix + nextId++);
        DynamicTexture texture = new DynamicTexture(() -> "l4jaddons_toast_shape", mask);
        minecraft.getTextureManager().register(id, texture);
        // The sprite size is in texels (SCALE times screen size), and blit uses it as the UV
        // region.
        return new Sprite(id, mask.getWidth(), mask.getHeight());
    }

    // One half of a capsule as wide as the radius; the right cap samples the shape's second half.
    private NativeImage capMask(CapKey key) {
        int radius = key.radius * SCALE;
        int height = key.height * SCALE;
        NativeImage image = new NativeImage(radius, height, false);
        // The right cap reads x from radius to twice the radius of the full capsule. For radius 6
        // the image is 24 texels wide inside a 48-texel shape.
        int offset = key.right ? radius : 0;
        fill(image, radius * 2, height, radius, offset);
        return image;
    }

    private NativeImage fullMask(FullKey key) {
        int width = key.width * SCALE;
        int height = key.height * SCALE;
        NativeImage image = new NativeImage(width, height, false);
        fill(image, width, height, key.radius * SCALE, 0);
        return image;
    }

    private void fill(NativeImage image, int shapeWidth, int shapeHeight, int radius, int offsetX) {
        for (int py = 0; py < image.getHeight(); py++) {
            for (int px = 0; px < image.getWidth(); px++) {
                int alpha = alpha(shapeWidth, shapeHeight, radius, px + offsetX, py);
                // The RGB is white and the coverage goes in alpha, so the tint passed to blit sets
                // the final colour.
                image.setPixel(px, py, alpha << 24 | 0x00FFFFFF);
            }
        }
    }

    private void blit(GuiGraphicsExtractor graphics, Sprite sprite, int x, int y, int width, int height, int color) {
        // The colour argument tints the white mask.
        graphics.blit(RenderPipelines.GUI_TEXTURED, sprite.id, x, y, 0.0F, 0.0F,
                width, height, sprite.width, sprite.height, sprite.width, sprite.height, color);
    }

    // Supersampled coverage of one pixel.
    private static int alpha(int width, int height, int radius, int x, int y) {
        int inside = 0;
        for (int sy = 0; sy < SAMPLES; sy++) {
            // The sub-sample offsets are 0.125, 0.375, 0.625 and 0.875 within the texel.
            double py = y + (sy + 0.5) / SAMPLES;
            for (int sx = 0; sx < SAMPLES; sx++) {
                double px = x + (sx + 0.5) / SAMPLES;
                if (contains(width, height, radius, px, py)) inside++;
            }
        }
        // For example, 8 of 16 samples inside gives round(127.5) = 128.
        return Math.round(255f * inside / (SAMPLES * SAMPLES));
    }

    private static boolean contains(int width, int height, int radius, double x, double y) {
        // Points outside the shape's bounding box are never inside.
        if (x < 0 || y < 0 || x > width || y > height) return false;
        // Clamping to the inner rectangle finds the nearest core point. Points over the core have
        // distance 0, and corner points are tested against the radius around the nearest corner
        // centre.
        double cx = clamp(x, radius, width - radius);
        double cy = clamp(y, radius, height - radius);
        double dx = x - cx;
        double dy = y - cy;
        return dx * dx + dy * dy <= radius * radius;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private record CapKey(int height, int radius, boolean right) {
    }

    private record FullKey(int width, int height, int radius) {
    }

    private record Sprite(Identifier id, int width, int height) {
    }
}
