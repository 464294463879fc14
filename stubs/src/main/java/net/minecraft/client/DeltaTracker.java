// Stand-in for Minecraft: the frame timer passed to the renderers (nothing here reads it).
package net.minecraft.client;

public interface DeltaTracker {
}
