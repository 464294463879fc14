// Stand-in for Minecraft: the camera as the renderer sees it.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
