/*
 * Computes overworld sky, cloud, star, sunrise and fog colours from biome temperature, time of
 * day, rain and thunder. Sky colour averages a temperature-driven HSV colour over nearby biomes
 * and pulls it toward a fixed tint. It is then darkened by daylight and greyed by weather. Fog
 * mixes a daylight-scaled base colour with that sky colour by render distance. Every time-based
 * value goes through timeOfDay, and the class keeps no state between calls.
 */
package veldeza.l4jaddons.client.features.tu1sky;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.config.Tweak;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector4f;

public final class Tu1Sky {
    public static final float CLOUD_HEIGHT = 108.0f;
    public static final int CLOUD_DISTANCE_BLOCKS = 224;

    private static final float TWO_PI = (float)Math.PI * 2.0F;
    private static final float SUNRISE_SPAN = 0.4F;
    private static final float SUNRISE_RED_BASE = 0.7F;
    private static final float SUNRISE_RED_RANGE = 0.3F;
    private static final float SUNRISE_GREEN_BASE = 0.2F;
    private static final float SUNRISE_GREEN_RANGE = 0.7F;
    private static final float SUNRISE_BLUE = 0.2F;
    private static final float FAR_FOG_BLEND = 0.29289323F;
    private static final float NORMAL_FOG_BLEND = 0.24016434F;
    private static final float SHORT_FOG_BLEND = 0.15910357F;
    private static final float DAY_LENGTH = 24000.0F;
    private static final int DAY_FOG_COLOR = 0xFFC0D8FF;
    private static final int TU1_SKY_COLOR = 0xFFC0C0FF;
    private static final float COLD_SKY_BLEND = 0.9F;
    private static final float TEMPERATE_SKY_BLEND = 0.55F;
    private static final float HOT_SKY_BLEND = 0.2F;
    private static final float COLD_BIOME_TEMP = 0.35F;
    private static final float HOT_BIOME_TEMP = 1.0F;
    private static final int BIOME_BLEND_RADIUS = 12;
    private static final int BIOME_BLEND_STEP = 4;
    private static final float SKY_HUE = 0.62222224F;
    private static final float SKY_HUE_TEMP_SHIFT = 0.05F;
    private static final float SKY_SATURATION = 0.5F;
    private static final float SKY_SATURATION_TEMP_SHIFT = 0.1F;
    private static final float SKY_TEMPERATURE_SCALE = 3.0F;

    private Tu1Sky() {
    }

    /**
     * Compares dimension keys by reference, so it relies on the level holding the same key
     * instance as Level.OVERWORLD.
     */
    public static boolean isOverworld(final ClientLevel level) {
        return level.dimension() == Level.OVERWORLD;
    }

    /**
     * Null-safe gate for level-dependent rendering; unlike the no-argument overload it also
     * requires the overworld.
     */
    public static boolean enabled(final ClientLevel level) {
        return level != null && L4JAddonsConfig.isEnabled(Tweak.TU1_SKY) && isOverworld(level);
    }

    public static boolean enabled() {
        return L4JAddonsConfig.isEnabled(Tweak.TU1_SKY);
    }

    /**
     * Order matters: the biome colour is scaled by daylight first, then pulled toward 60% grey by
     * rain and 20% grey by thunder. Each weather pull is capped at 75% when its level is 1.
     */
    public static int skyColor(final ClientLevel level, final Vec3 pos, final float tick) {
        int color = betaSkyColor(level, pos);
        color = ARGB.scaleRGB(color, dayBrightness(level, tick));

        float rain = level.getRainLevel(tick);
        if (rain > 0.0F) {
            color = ARGB.srgbLerp(rain * 0.75F, color, ARGB.scaleRGB(ARGB.greyscale(color), 0.6F));
        }

        float thunder = level.getThunderLevel(tick);
        if (thunder > 0.0F) {
            color = ARGB.srgbLerp(thunder * 0.75F, color, ARGB.scaleRGB(ARGB.greyscale(color), 0.2F));
        }

        return color;
    }

    /**
     * Samples a 7x7 grid (offsets -12..12 in steps of 4, so 49 biomes) at the camera's block
     * height. It averages the per-biome colours, then blends the result toward TU1_SKY_COLOR by an
     * amount chosen from the averaged temperatures.
     */
    private static int betaSkyColor(final ClientLevel level, final Vec3 pos) {
        int x = Mth.floor(pos.x);
        int y = Mth.floor(pos.y);
        int z = Mth.floor(pos.z);
        BlockPos.MutableBlockPos samplePos = new BlockPos.MutableBlockPos();

        float red = 0.0F;
        float green = 0.0F;
        float blue = 0.0F;
        float temp = 0.0F;
        float rawTemp = 0.0F;
        int samples = 0;

        for (int offsetX = -BIOME_BLEND_RADIUS; offsetX <= BIOME_BLEND_RADIUS; offsetX += BIOME_BLEND_STEP) {
            for (int offsetZ = -BIOME_BLEND_RADIUS; offsetZ <= BIOME_BLEND_RADIUS; offsetZ += BIOME_BLEND_STEP) {
                float sampleRawTemp = rawBiomeTemp(level, samplePos.set(x + offsetX, y, z + offsetZ));
                float sampleTemp = betaSkyTemp(sampleRawTemp);
                int color = betaSkyColor(sampleTemp);

                red += ARGB.redFloat(color);
                green += ARGB.greenFloat(color);
                blue += ARGB.blueFloat(color);
                temp += sampleTemp;
                rawTemp += sampleRawTemp;
                samples++;
            }
        }

        // samples is always 49 here, so the divisions cannot be by zero.
        int color = ARGB.colorFromFloat(1.0F, red / samples, green / samples, blue / samples);
        return ARGB.srgbLerp(skyTintBlend(rawTemp / samples, temp / samples), color, TU1_SKY_COLOR);
    }

    private static float rawBiomeTemp(final ClientLevel level, final BlockPos pos) {
        return level.getBiome(pos).value().getBaseTemperature();
    }

    /**
     * Scales base temperature into [-1, 1]; for example 0.8 becomes 0.2667, and anything at or
     * above 3 clamps to 1.
     */
    private static float betaSkyTemp(final float temp) {
        return Mth.clamp(temp / SKY_TEMPERATURE_SCALE, -1.0F, 1.0F);
    }

    /**
     * Warmer input lowers the hue and raises saturation, at full brightness; for example temp 1
     * gives hue 0.5722 and saturation 0.6.
     */
    private static int betaSkyColor(final float temp) {
        return ARGB.opaque(Mth.hsvToRgb(SKY_HUE - temp * SKY_HUE_TEMP_SHIFT,
                SKY_SATURATION + temp * SKY_SATURATION_TEMP_SHIFT,
                1.0F));
    }

    /**
     * Returns how far to pull toward TU1_SKY_COLOR: 0.9 when at or below 0.35, and 0.2 when at or
     * above 1.0. In between it lerps 0.9 to 0.55, then subtracts a tenth of the positive beta
     * temperature. Example: raw 0.8 gives t 0.692 and blend 0.658; beta 0.267 takes it to 0.631.
     */
    private static float skyTintBlend(final float rawTemp, final float betaTemp) {
        if (rawTemp <= COLD_BIOME_TEMP) {
            return COLD_SKY_BLEND;
        }

        if (rawTemp >= HOT_BIOME_TEMP) {
            return HOT_SKY_BLEND;
        }

        float t = (rawTemp - COLD_BIOME_TEMP) / (HOT_BIOME_TEMP - COLD_BIOME_TEMP);
        float blend = Mth.lerp(t, COLD_SKY_BLEND, TEMPERATE_SKY_BLEND);
        return Mth.clamp(blend - Math.max(0.0F, betaTemp) * 0.1F, HOT_SKY_BLEND, COLD_SKY_BLEND);
    }

    /**
     * Clouds start white, unlike the sky. Rain is applied before daylight scaling and thunder
     * after, with each weather pull capped at 95%.
     */
    public static int cloudColor(final ClientLevel level, final float tick) {
        int color = 0xFFFFFFFF;

        float rain = level.getRainLevel(tick);
        if (rain > 0.0F) {
            color = ARGB.srgbLerp(rain * 0.95F, color, ARGB.scaleRGB(ARGB.greyscale(color), 0.6F));
        }

        float day = dayBrightness(level, tick);
        // The 0.1 floors keep clouds visible at night, and the higher blue floor (0.15) tints them
        // blue; at day 0 the scale is 0.1, 0.1, 0.15.
        color = ARGB.scaleRGB(color, day * 0.9F + 0.1F, day * 0.9F + 0.1F, day * 0.85F + 0.15F);

        float thunder = level.getThunderLevel(tick);
        if (thunder > 0.0F) {
            color = ARGB.srgbLerp(thunder * 0.95F, color, ARGB.scaleRGB(ARGB.greyscale(color), 0.2F));
        }

        return color;
    }

    /**
     * Stars appear only when the cosine falls below 0.125, and they peak at 0.5. At time 0.5 the
     * value is 1 - (-2 + 0.75) = 2.25, which clamps to 1 and yields 0.5.
     */
    public static float starBrightness(final ClientLevel level, final float tick) {
        float value = 1.0F - (Mth.cos(timeOfDay(level, tick) * TWO_PI) * 2.0F + 0.75F);
        value = Mth.clamp(value, 0.0F, 1.0F);
        return value * value * 0.5F;
    }

    public static int sunriseColor(final ClientLevel level, final float tick) {
        return sunriseColor(timeOfDay(level, tick));
    }

    /**
     * Returns 0 (fully transparent) outside the window where the cosine of the angle lies within
     * ±0.4, that is, away from dawn and dusk.
     */
    public static int sunriseColor(final float angle) {
        float value = Mth.cos(angle * TWO_PI);
        if (value < -SUNRISE_SPAN || value > SUNRISE_SPAN) {
            return 0;
        }

        // Maps the cosine window onto t in [0, 1]. Alpha is 1 at the centre (t = 0.5) and 0.0001
        // at the edges; red runs 0.7 to 1.0 and green 0.2 to 0.9 along t.
        float t = value / SUNRISE_SPAN * 0.5F + 0.5F;
        float alpha = 1.0F - (1.0F - Mth.sin(t * (float)Math.PI)) * 0.99F;
        alpha *= alpha;
        float red = t * SUNRISE_RED_RANGE + SUNRISE_RED_BASE;
        float green = t * t * SUNRISE_GREEN_RANGE + SUNRISE_GREEN_BASE;
        float blue = SUNRISE_BLUE;

        return ARGB.colorFromFloat(alpha, red, green, blue);
    }

    /**
     * Water and lava get fixed colours and skip every time and weather factor; alpha is always 1.
     */
    public static Vector4f fogColor(
            final ClientLevel level,
            final Camera camera,
            final FogType fogType,
            final int renderDistance,
            final float tick
    ) {
        if (fogType == FogType.WATER) {
            return new Vector4f(0.02F, 0.02F, 0.2F, 1.0F);
        }

        if (fogType == FogType.LAVA) {
            return new Vector4f(0.6F, 0.1F, 0.0F, 1.0F);
        }

        Vec3 cameraPos = camera.position();
        // Moves from the base fog colour toward the camera's sky colour by a render-distance
        // fraction; below 8 chunks the fraction is 0, so the fog stays pure base colour.
        int color = lerpColor(skyBlend(renderDistance), baseFogColor(level, tick), skyColor(level, cameraPos, tick));

        float rain = level.getRainLevel(tick);
        if (rain > 0.0F) {
            // Rain darkens blue less than red and green (0.6 against 0.5 at full rain), leaving
            // the fog bluish.
            color = ARGB.scaleRGB(color, 1.0F - rain * 0.5F, 1.0F - rain * 0.5F, 1.0F - rain * 0.4F);
        }

        float thunder = level.getThunderLevel(tick);
        if (thunder > 0.0F) {
            color = ARGB.scaleRGB(color, 1.0F - thunder * 0.5F);
        }

        return new Vector4f(ARGB.redFloat(color), ARGB.greenFloat(color), ARGB.blueFloat(color), 1.0F);
    }

    private static float skyBlend(final int renderDistance) {
        if (renderDistance >= 16) {
            return FAR_FOG_BLEND;
        }

        if (renderDistance >= 12) {
            return NORMAL_FOG_BLEND;
        }

        return renderDistance >= 8 ? SHORT_FOG_BLEND : 0.0F;
    }

    private static int baseFogColor(final ClientLevel level, final float tick) {
        float day = dayBrightness(level, tick);
        // The base colour is 80% of the way from DAY_FOG_COLOR to TU1_SKY_COLOR, then scaled by
        // daylight. The floors of 0.06 (0.09 for blue) keep it from going fully black at night.
        int baseColor = ARGB.srgbLerp(0.8F, DAY_FOG_COLOR, TU1_SKY_COLOR);
        return ARGB.colorFromFloat(
                1.0F,
                ARGB.redFloat(baseColor) * (day * 0.94F + 0.06F),
                ARGB.greenFloat(baseColor) * (day * 0.94F + 0.06F),
                ARGB.blueFloat(baseColor) * (day * 0.91F + 0.09F)
        );
    }

    /**
     * Time 0 gives 2.5, clamped to 1; brightness reaches 0 once the cosine drops below -0.25, and
     * 0.5 gives -1.5, clamped to 0.
     */
    public static float dayBrightness(final ClientLevel level, final float tick) {
        return Mth.clamp(Mth.cos(timeOfDay(level, tick) * TWO_PI) * 2.0F + 0.5F, 0.0F, 1.0F);
    }

    /**
     * Moves the linear time a third of the way toward a cosine ease. It keeps 0, 0.5 and 1 fixed;
     * for example 0.25 eases to 0.146 and the result is 0.2155.
     */
    private static float timeOfDay(final ClientLevel level, final float tick) {
        float time = rawTime(level, tick);
        float base = time;
        time = 1.0F - (Mth.cos(time * (float)Math.PI) + 1.0F) / 2.0F;
        return base + (time - base) / 3.0F;
    }

    private static float rawTime(final ClientLevel level, final float tick) {
        // Only the position within a day is used. Subtracting 0.25 makes clock 6000 map to 0,
        // where the cosine, and so the brightness, peaks.
        float time = (level.getOverworldClockTime() % (long)DAY_LENGTH + tick) / DAY_LENGTH - 0.25F;
        if (time < 0.0F) {
            time++;
        }

        if (time > 1.0F) {
            time--;
        }

        return time;
    }

    /**
     * Interpolates all four float channels linearly, alpha included.
     */
    private static int lerpColor(final float delta, final int from, final int to) {
        return ARGB.colorFromFloat(
                Mth.lerp(delta, ARGB.alphaFloat(from), ARGB.alphaFloat(to)),
                Mth.lerp(delta, ARGB.redFloat(from), ARGB.redFloat(to)),
                Mth.lerp(delta, ARGB.greenFloat(from), ARGB.greenFloat(to)),
                Mth.lerp(delta, ARGB.blueFloat(from), ARGB.blueFloat(to))
        );
    }
}
