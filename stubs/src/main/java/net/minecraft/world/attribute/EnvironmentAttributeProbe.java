// Stand-in for Minecraft: looks up environment attributes at the camera; no biome or dimension
// overrides here, so each attribute has its default.
package net.minecraft.world.attribute;

public class EnvironmentAttributeProbe {
    public <Value> Value getValue(EnvironmentAttribute<Value> attribute, float partialTick) {
        return attribute.defaultValue();
    }
}
