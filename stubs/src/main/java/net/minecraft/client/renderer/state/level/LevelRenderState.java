// Stand-in for Minecraft: what the level renderer draws this frame (the clouds' part).
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public int cloudColor;
    public float cloudHeight;
}
