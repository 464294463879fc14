// Stand-in for Minecraft: what the sky renderer draws this frame.
package net.minecraft.client.renderer.state.level;

public class SkyRenderState {
    public int skyColor;
    public float starBrightness;
    public int sunriseAndSunsetColor;
    public boolean shouldRenderDarkDisc;
}
