// Stand-in for Minecraft: a world generation preset.
package net.minecraft.world.level.levelgen.presets;

public class WorldPreset {
}
