// Stand-in for Minecraft: the level renderer's extraction of the level's render state; draws nothing.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.world.attribute.EnvironmentAttributes;

public class LevelRenderer {
    private ClientLevel level;
    private final LevelRenderState levelRenderState = new LevelRenderState();

    public void setLevel(ClientLevel level) {
        this.level = level;
    }

    /** White clouds at the default cloud height. */
    public void extractLevel(DeltaTracker deltaTracker, Camera camera, float partialTick) {
        levelRenderState.cloudColor = 0xFFFFFFFF;
        levelRenderState.cloudHeight = EnvironmentAttributes.CLOUD_HEIGHT.defaultValue();
    }

    public LevelRenderState levelRenderState() {
        return levelRenderState;
    }
}
