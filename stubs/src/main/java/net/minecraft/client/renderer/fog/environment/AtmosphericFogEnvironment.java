// Stand-in for Minecraft: open-air fog, ending at the view distance.
package net.minecraft.client.renderer.fog.environment;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;

/**
 * Leaves fog start and sky end unset, unlike Minecraft's version, which fills them in.
 */
public class AtmosphericFogEnvironment {
    public void setupFog(FogData fogData, Camera camera, ClientLevel level, float viewDistance, DeltaTracker tracker) {
        fogData.environmentalEnd = viewDistance;
        fogData.cloudEnd = viewDistance;
    }
}
