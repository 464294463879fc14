/*
 * Loads icon images through the resource manager, resamples them to a fixed multiple of the
 * requested on-screen size, and registers each result as a dynamic texture that draw then blits
 * back down into the target rectangle. Decoded sources are cached per texture id, and scaled
 * sprites per texture, width and height, so only the first request for a given size does any pixel
 * work. Resampling is bilinear with alpha weighting. close releases every registered sprite
 * texture, closes the decoded sources and empties both caches, so a later draw rebuilds everything
 * from the resources.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

import wily.factoryapi.FactoryAPI;

public final class SmoothIconRenderer implements AutoCloseable {
    /**
     * With the default, a 16x16 request yields a 64x64 texture, which the blit then shrinks to
     * 16x16 on screen.
     */
    private static final int DEFAULT_TEXTURE_SCALE = 4;

    private final Minecraft minecraft = Minecraft.getInstance();
    /**
     * Decoded images kept by this instance until close closes them.
     */
    private final Map<Identifier, NativeImage> sources = new HashMap<>();
    /**
     * The key includes the size, so one texture drawn at two sizes gets two separate registered
     * textures.
     */
    private final Map<IconKey, IconSprite> sprites = new HashMap<>();
    private final int textureScale;
    private final String pathPrefix;
    /**
     * Appended to pathPrefix and never reset, so each sprite this instance registers gets a new
     * path.
     */
    private int nextId;

    public SmoothIconRenderer() {
        this(DEFAULT_TEXTURE_SCALE);
    }

    public SmoothIconRenderer(int textureScale) {
        // Values below 1 become 1, so scaled sizes stay at least the requested size.
        this.textureScale = Math.max(1, textureScale);
        // The path carries the scale and this instance's identity hash, which keeps the sprite ids
        // of separately built renderers apart.
        this.pathPrefix = "dynamic/keyboard_icon_" + this.textureScale + "_" + Integer.toHexString(System.identityHashCode(this)) + "/";
    }

    /**
     * Only decodes the source; no texture is registered until a size is known.
     */
    public void preload(Identifier texture) {
        source(texture);
    }

    /**
     * Builds and registers the sprite now, so the first draw at this size skips the resample.
     */
    public void preload(Identifier texture, int width, int height) {
        sprite(texture, width, height);
    }

    public void draw(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height) {
        IconSprite sprite = sprite(texture, width, height);
        // The whole sprite (UV 0,0 to its full size) is mapped onto width x height, so the
        // enlarged texture is minified into the rectangle.
        graphics.blit(RenderPipelines.GUI_TEXTURED, sprite.id, x, y, 0.0F, 0.0F, width, height, sprite.width, sprite.height, sprite.width, sprite.height);
    }

    @Override
    public void close() {
        sprites.values().forEach(sprite -> minecraft.getTextureManager().release(sprite.id));
        sprites.clear();

        sources.values().forEach(NativeImage::close);
        sources.clear();
    }

    private IconSprite sprite(Identifier texture, int width, int height) {
        // Zero or negative sizes clamp to 1, so a draw with width 0 shares the key of width 1.
        IconKey key = new IconKey(texture, Math.max(1, width), Math.max(1, height));
        IconSprite cached = sprites.get(key);
        if (cached != null) return cached;

        NativeImage source = source(texture);
        // For example, a 12x12 request at scale 4 builds a 48x48 texture.
        int scaledWidth = Math.max(1, key.width * textureScale);
        int scaledHeight = Math.max(1, key.height * textureScale);
        NativeImage scaled = scale(source, scaledWidth, scaledHeight);
        Identifier id = FactoryAPI.createLocation("l4jaddons", pathPrefix + nextId++);
        DynamicTexture dynamicTexture = new DynamicTexture(() -> "l4jaddons_keyboard_icon", scaled);
        minecraft.getTextureManager().register(id, dynamicTexture);
        IconSprite sprite = new IconSprite(id, scaledWidth, scaledHeight);
        sprites.put(key, sprite);
        return sprite;
    }

    private NativeImage source(Identifier texture) {
        NativeImage cached = sources.get(texture);
        if (cached != null) return cached;

        // A failed read is rethrown unchecked, and nothing is cached, so the next call tries the
        // resource again.
        try (InputStream stream = minecraft.getResourceManager().open(texture)) {
            NativeImage source = NativeImage.read(stream);
            sources.put(texture, source);
            return source;
        } catch (IOException ex) {
            throw new IllegalStateException("Failed to load icon: " + texture, ex);
        }
    }

    private NativeImage scale(NativeImage source, int width, int height) {
        NativeImage image = new NativeImage(width, height, false);
        // Source pixels per destination pixel, e.g. a 16-pixel source into 64 pixels gives 0.25.
        double scaleX = source.getWidth() / (double) width;
        double scaleY = source.getHeight() / (double) height;
        for (int y = 0; y < height; y++) {
            // Maps the destination pixel centre into source pixel-centre space and clamps it to
            // the image. With scale 0.25, y=0 gives -0.375, clamped to 0, and y=5 gives 0.875, so
            // rows 0 and 1 blend with fy=0.875.
            double sourceY = clamp((y + .5) * scaleY - .5, 0, source.getHeight() - 1.0);
            int y0 = (int) Math.floor(sourceY);
            // On the last row both rows are the same pixel row, so the vertical blend has no
            // effect.
            int y1 = Math.min(source.getHeight() - 1, y0 + 1);
            double fy = sourceY - y0;
            for (int x = 0; x < width; x++) {
                double sourceX = clamp((x + .5) * scaleX - .5, 0, source.getWidth() - 1.0);
                int x0 = (int) Math.floor(sourceX);
                int x1 = Math.min(source.getWidth() - 1, x0 + 1);
                image.setPixel(x, y, sample(source, x0, y0, x1, y1, sourceX - x0, fy));
            }
        }
        return image;
    }

    // Bilinear sample with alpha-weighted colours, so transparent pixels don't bleed into edges.
    private static int sample(NativeImage image, int x0, int y0, int x1, int y1, double fx, double fy) {
        // The four neighbours around the sample point, from top-left to bottom-right.
        int p00 = image.getPixel(x0, y0);
        int p10 = image.getPixel(x1, y0);
        int p01 = image.getPixel(x0, y1);
        int p11 = image.getPixel(x1, y1);
        // The four weights always sum to 1.
        double w00 = (1 - fx) * (1 - fy);
        double w10 = fx * (1 - fy);
        double w01 = (1 - fx) * fy;
        double w11 = fx * fy;
        double a00 = alpha(p00), a10 = alpha(p10), a01 = alpha(p01), a11 = alpha(p11);
        double alpha = a00 * w00 + a10 * w10 + a01 * w01 + a11 * w11;
        // Colours are weighted by alpha and then divided by the blended alpha. An opaque red and a
        // transparent black neighbour at half weight each give alpha 127.5 and red 255, not a
        // darkened 127.
        double red = red(p00) * a00 * w00 + red(p10) * a10 * w10 + red(p01) * a01 * w01 + red(p11) * a11 * w11;
        double green = green(p00) * a00 * w00 + green(p10) * a10 * w10 + green(p01) * a01 * w01 + green(p11) * a11 * w11;
        double blue = blue(p00) * a00 * w00 + blue(p10) * a10 * w10 + blue(p01) * a01 * w01 + blue(p11) * a11 * w11;
        // A fully transparent result returns 0, which also avoids dividing by zero.
        if (alpha <= 0) return 0;
        return argb(alpha, red / alpha, green / alpha, blue / alpha);
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int argb(double a, double r, double g, double b) {
        // Repacks in the same bit order the alpha, red, green and blue helpers read from.
        return channel(a) << 24 | channel(r) << 16 | channel(g) << 8 | channel(b);
    }

    private static int channel(double value) {
        // Rounds and clamps each channel to 0..255.
        return Math.max(0, Math.min(255, (int) Math.round(value)));
    }

    private static int alpha(int pixel) { return (pixel >>> 24) & 255; }
    private static int red(int pixel) { return (pixel >>> 16) & 255; }
    private static int green(int pixel) { return (pixel >>> 8) & 255; }
    private static int blue(int pixel) { return pixel & 255; }

    /**
     * Record equality makes these usable as HashMap keys by value.
     */
    private record IconKey(Identifier texture, int width, int height) {}
    private record IconSprite(Identifier id, int width, int height) {}
}
