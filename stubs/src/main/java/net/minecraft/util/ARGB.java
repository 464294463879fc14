// Stand-in for Minecraft: packed 0xAARRGGBB colour arithmetic.
package net.minecraft.util;

import org.joml.Vector4f;

public final class ARGB {
    private ARGB() {
    }

    public static float alphaFloat(int color) {
        return (color >>> 24) / 255.0F;
    }

    public static float redFloat(int color) {
        return (color >> 16 & 0xFF) / 255.0F;
    }

    public static float greenFloat(int color) {
        return (color >> 8 & 0xFF) / 255.0F;
    }

    public static float blueFloat(int color) {
        return (color & 0xFF) / 255.0F;
    }

    public static int colorFromFloat(float alpha, float red, float green, float blue) {
        return color(channel(alpha), channel(red), channel(green), channel(blue));
    }

    public static int opaque(int color) {
        return color | 0xFF000000;
    }

    public static int scaleRGB(int color, float scale) {
        return scaleRGB(color, scale, scale, scale);
    }

    public static int scaleRGB(int color, float red, float green, float blue) {
        return color(color >>> 24, channel(redFloat(color) * red), channel(greenFloat(color) * green), channel(blueFloat(color) * blue));
    }

    /** Grey of the colour's weighted brightness (0.3 red, 0.59 green, 0.11 blue); alpha kept. */
    public static int greyscale(int color) {
        int grey = (int) ((color >> 16 & 0xFF) * 0.3F + (color >> 8 & 0xFF) * 0.59F + (color & 0xFF) * 0.11F);
        return color(color >>> 24, grey, grey, grey);
    }

    /** Mixes in linear light: each colour channel is decoded from sRGB, mixed, encoded again; alpha mixes as is. */
    public static int srgbLerp(float delta, int from, int to) {
        return colorFromFloat(
                Mth.lerp(delta, alphaFloat(from), alphaFloat(to)),
                toSrgb(Mth.lerp(delta, toLinear(redFloat(from)), toLinear(redFloat(to)))),
                toSrgb(Mth.lerp(delta, toLinear(greenFloat(from)), toLinear(greenFloat(to)))),
                toSrgb(Mth.lerp(delta, toLinear(blueFloat(from)), toLinear(blueFloat(to)))));
    }

    public static Vector4f vector4fFromARGB32(int color) {
        return new Vector4f(redFloat(color), greenFloat(color), blueFloat(color), alphaFloat(color));
    }

    private static int color(int alpha, int red, int green, int blue) {
        // Channels are packed unmasked here, so a value over 255 spills into the next channel;
        // Minecraft's ARGB masks each to eight bits.
        return alpha << 24 | red << 16 | green << 8 | blue;
    }

    private static int channel(float value) {
        return Mth.clamp(Mth.floor(value * 255.0F), 0, 255);
    }

    private static float toLinear(float value) {
        return value <= 0.04045F ? value / 12.92F : (float) Math.pow((value + 0.055F) / 1.055F, 2.4F);
    }

    private static float toSrgb(float value) {
        return value <= 0.0031308F ? value * 12.92F : (float) (1.055F * Math.pow(value, 1.0F / 2.4F) - 0.055F);
    }
}
