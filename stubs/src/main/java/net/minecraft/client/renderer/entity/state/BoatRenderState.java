// Stand-in for Minecraft: a boat's render state.
package net.minecraft.client.renderer.entity.state;

public class BoatRenderState extends EntityRenderState {
    public float rowingTimeLeft;
    public float rowingTimeRight;
}
