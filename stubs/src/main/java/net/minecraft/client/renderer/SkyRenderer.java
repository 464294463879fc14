// Stand-in for Minecraft: the sky renderer; fills the sky state and builds the star sizes, draws nothing.
package net.minecraft.client.renderer;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.SkyRenderState;

public class SkyRenderer {
    private final float[] starSizes;

    public SkyRenderer() {
        this.starSizes = buildStars();
    }

    /** A plains day sky; the dark disc shows below sea level. */
    public void extractRenderState(ClientLevel level, float partialTick, Camera camera, SkyRenderState state) {
        state.skyColor = 0xFF78A7FF;
        state.starBrightness = 0.0F;
        state.sunriseAndSunsetColor = 0;
        state.shouldRenderDarkDisc = camera.position().y < 63.0;
    }

    /** Each star is 0.15 plus up to 0.1 wide. */
    private float[] buildStars() {
        Random random = new Random(10842L);
        float[] sizes = new float[1500];
        for (int i = 0; i < sizes.length; i++) {
            sizes[i] = 0.15F + random.nextFloat() * 0.1F;
        }
        return sizes;
    }

    public float[] starSizes() {
        return starSizes;
    }
}
