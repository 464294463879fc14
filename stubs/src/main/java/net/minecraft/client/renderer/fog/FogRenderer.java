// Stand-in for Minecraft: the fog renderer's colour.
package net.minecraft.client.renderer.fog;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;

import org.joml.Vector4f;

public class FogRenderer {
    /** A pale day-sky blue, darkened by the darkness effect. */
    public void computeFogColor(Camera camera, float partialTick, ClientLevel level, int renderDistance, float darknessScale, Vector4f output) {
        float light = 1.0F - darknessScale;
        output.set(0.75F * light, 0.85F * light, 1.0F * light, 1.0F);
    }
}
