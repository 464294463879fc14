// Stand-in for Minecraft: the fog distances of a frame.
package net.minecraft.client.renderer.fog;

public class FogData {
    public float environmentalEnd;
    public float cloudEnd;
}
