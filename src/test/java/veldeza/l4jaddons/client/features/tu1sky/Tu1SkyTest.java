/*
 * Checks the TU1 sky tweak in two ways. First, with the tweak on, the overworld's sky, fog and
 * cloud values from the game's renderers must equal what Tu1Sky computes, while another dimension
 * is left as it was. Then it tests Tu1Sky's own rules for time of day, weather and biome blending.
 * render gathers everything a frame yields into one list, so whole frames can be compared with a
 * single equals. The first test changes shared game state (the current level, clock, rain and the
 * tweak flag) and restores it in finally.
 */
package veldeza.l4jaddons.client.features.tu1sky;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.CloudRenderer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.client.renderer.fog.environment.AtmosphericFogEnvironment;
import net.minecraft.client.renderer.state.level.SkyRenderState;
import net.minecraft.util.ARGB;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;
import net.minecraft.world.attribute.EnvironmentAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector4f;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.config.Tweak;
import wily.legacy.client.LegacyCloudAtmosphere;

class Tu1SkyTest {
    /**
     * Every render and every direct Tu1Sky call uses the same partial tick, so both sides sample
     * the same moment.
     */
    private static final float TICK = 0.5F;

    @Test
    void theTu1SkyReplacesSkyFogAndCloudsInTheOverworldOnly() throws Exception {
        Minecraft minecraft = Launcher.start();
        ClientLevel overworld = minecraft.level;
        Camera camera = camera(40);
        overworld.setOverworldClockTime(1000L);
        overworld.setRainLevel(0.5F);
        // This is the baseline frame with the tweak off, taken at clock 1000 and half rain.
        List<Object> own = render(overworld, camera);
        // The smallest star size with the tweak off; the last line checks it is below 0.25.
        float ownStar = min(new SkyRenderer().starSizes());
        L4JAddonsConfig.setEnabled(Tweak.TU1_SKY, true);
        try {
            // The Nether with the tweak on must give exactly the overworld's frame with the tweak
            // off.
            assertEquals(own, render(new ClientLevel(Level.NETHER), camera));
            int cloud = Tu1Sky.cloudColor(overworld, TICK);
            // In order, the expected values are: Tu1Sky's sky colour, star brightness and sunrise
            // colour; no dark disc; Tu1Sky's fog colour at render distance 12; then the cloud
            // colour as a vector. The rest are a drawn height of 108, a cloud-height attribute of
            // 108, the level state's cloud colour and a height of 108, a cloud fog end of 224, and
            // legacy cloud height and texture turned off.
            assertEquals(List.of(Tu1Sky.skyColor(overworld, camera.position(), TICK), Tu1Sky.starBrightness(overworld, TICK),
                    Tu1Sky.sunriseColor(overworld, TICK), false, Tu1Sky.fogColor(overworld, camera, FogType.ATMOSPHERIC, 12, TICK),
                    ARGB.vector4fFromARGB32(cloud), 108.0F, 108.0F, cloud, 108.0F, 224.0F, false), render(overworld, camera));
            // With the tweak on, no star may be smaller than 0.25.
            assertTrue(min(new SkyRenderer().starSizes()) >= 0.25F);
        } finally {
            L4JAddonsConfig.setEnabled(Tweak.TU1_SKY, false);
            // render overwrites the client's level, so the overworld is put back here.
            minecraft.level = overworld;
            overworld.setOverworldClockTime(0L);
            overworld.setRainLevel(0.0F);
        }
        assertTrue(ownStar < 0.25F);
    }

    @Test
    void theDayIsLitTheNightIsDarkWithStarsAndFaintlyBlueClouds() {
        // At clock 6000 the day is fully lit, there are no stars, and the sky is not black.
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        level.setOverworldClockTime(6000L);
        assertEquals(1.0F, Tu1Sky.dayBrightness(level, 0.0F));
        assertEquals(0.0F, Tu1Sky.starBrightness(level, 0.0F));
        assertNotEquals(0xFF000000, Tu1Sky.skyColor(level, Vec3.ZERO, 0.0F));
        // At clock 18000 day brightness is 0, stars are at half brightness, and the sky is opaque
        // black.
        level.setOverworldClockTime(18000L);
        assertEquals(0.0F, Tu1Sky.dayBrightness(level, 0.0F));
        assertEquals(0.5F, Tu1Sky.starBrightness(level, 0.0F));
        assertEquals(0xFF000000, Tu1Sky.skyColor(level, Vec3.ZERO, 0.0F));
        int cloud = Tu1Sky.cloudColor(level, 0.0F);
        // The blue channel must be above the red channel and red must be above 0, giving a faint
        // blue tint rather than grey or black.
        assertTrue((cloud & 0xFF) > (cloud >> 16 & 0xFF) && (cloud >> 16 & 0xFF) > 0, Integer.toHexString(cloud));
    }

    @Test
    void rainGreysAndThunderDarkensTheSky() {
        ClientLevel level = new ClientLevel(Level.OVERWORLD);
        level.setOverworldClockTime(6000L);
        int clear = Tu1Sky.skyColor(level, Vec3.ZERO, 0.0F);
        level.setRainLevel(1.0F);
        int rainy = Tu1Sky.skyColor(level, Vec3.ZERO, 0.0F);
        level.setThunderLevel(1.0F);
        int stormy = Tu1Sky.skyColor(level, Vec3.ZERO, 0.0F);
        // A smaller spread between the highest and lowest channel means a greyer colour, so rain
        // must lower it.
        assertTrue(spread(rainy) < spread(clear));
        // Thunder must lower blue and make the colour greyer still than rain alone.
        assertTrue((stormy & 0xFF) < (rainy & 0xFF) && spread(stormy) < spread(rainy));
    }

    @Test
    void theSkyBlendsTheBiomesWithinTwelveBlocks() {
        Biome desert = new Biome(2.0F);
        ClientLevel plains = new ClientLevel(Level.OVERWORLD);
        ClientLevel desertNear = new ClientLevel(Level.OVERWORLD);
        ClientLevel desertFar = new ClientLevel(Level.OVERWORLD);
        // Desert is placed every 4 blocks of z from -12 to 12, at x 12 in one level and at x 16 in
        // the other.
        for (int z = -12; z <= 12; z += 4) {
            desertNear.setBiome(12, z, desert);
            desertFar.setBiome(16, z, desert);
        }
        Vec3 pos = new Vec3(0.5, 64, 0.5);
        int plainsSky = Tu1Sky.skyColor(plains, pos, 0.0F);
        assertNotEquals(plainsSky, Tu1Sky.skyColor(desertNear, pos, 0.0F));
        // The position is at x 0.5, so desert at x 12 falls inside the blend and changes the sky,
        // while desert at x 16 falls outside and leaves it as plains.
        assertEquals(plainsSky, Tu1Sky.skyColor(desertFar, pos, 0.0F));
    }

    /** Everything the sky, fog and cloud parts of a frame come out as. */
    private static List<Object> render(ClientLevel level, Camera camera) {
        // This sets the client's level globally and leaves it changed after render returns.
        Minecraft.getInstance().level = level;
        SkyRenderState sky = new SkyRenderState();
        new SkyRenderer().extractRenderState(level, TICK, camera, sky);
        Vector4f fog = new Vector4f();
        new FogRenderer().computeFogColor(camera, TICK, level, 12, 0.0F, fog);
        CloudRenderer clouds = new CloudRenderer();
        // The clouds are given white and a fixed height, so with the tweak on the expected 108 and
        // Tu1Sky's cloud colour must come from the tweak, not from these inputs.
        clouds.render(0xFFFFFFFF, CloudStatus.FANCY, 192.33F, 16, camera.position(), 0L, TICK);
        LevelRenderer levelRenderer = new LevelRenderer();
        levelRenderer.setLevel(level);
        levelRenderer.extractLevel(null, camera, TICK);
        FogData fogData = new FogData();
        new AtmosphericFogEnvironment().setupFog(fogData, camera, level, 128.0F, null);
        return List.of(sky.skyColor, sky.starBrightness, sky.sunriseAndSunsetColor, sky.shouldRenderDarkDisc, fog,
                clouds.drawnColor(), clouds.drawnHeight(), new EnvironmentAttributeProbe().getValue(EnvironmentAttributes.CLOUD_HEIGHT, TICK),
                levelRenderer.levelRenderState().cloudColor, levelRenderer.levelRenderState().cloudHeight, fogData.cloudEnd,
                LegacyCloudAtmosphere.areLegacyCloudHeightAndTextureEnabled());
    }

    private static Camera camera(double y) {
        Camera camera = new Camera();
        camera.setPosition(new Vec3(0.5, y, 0.5));
        return camera;
    }

    /**
     * Starts from Float.MAX_VALUE, so an empty array returns that value.
     */
    private static float min(float[] values) {
        float min = Float.MAX_VALUE;
        for (float value : values) min = Math.min(min, value);
        return min;
    }

    /**
     * The masks ignore alpha. For example, 0xFF80A0C0 has red 128, green 160 and blue 192, so its
     * spread is 64.
     */
    private static int spread(int color) {
        int red = color >> 16 & 0xFF, green = color >> 8 & 0xFF, blue = color & 0xFF;
        return Math.max(red, Math.max(green, blue)) - Math.min(red, Math.min(green, blue));
    }
}
