// Stand-in for Minecraft: the cloud renderer; draws nothing, keeps the colour and height it would draw with.
package net.minecraft.client.renderer;

import net.minecraft.client.CloudStatus;
import net.minecraft.util.ARGB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector4f;

public class CloudRenderer {
    private Vector4f drawnColor;
    private float drawnHeight;

    public void render(int cloudColor, CloudStatus cloudStatus, float cloudHeight, int range, Vec3 cameraPos, long gameTime, float partialTick) {
        drawnColor = ARGB.vector4fFromARGB32(cloudColor);
        drawnHeight = cloudHeight;
    }

    public Vector4f drawnColor() {
        return drawnColor;
    }

    public float drawnHeight() {
        return drawnHeight;
    }
}
