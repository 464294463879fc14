// Stand-in for Minecraft: the keys of the built-in world presets.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Three keys only; the game adds amplified, single-biome and debug.
 */
public final class WorldPresets {
    private static final Identifier REGISTRY = Identifier.withDefaultNamespace("worldgen/world_preset");
    public static final ResourceKey<WorldPreset> NORMAL = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("normal"));
    public static final ResourceKey<WorldPreset> FLAT = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("flat"));
    public static final ResourceKey<WorldPreset> LARGE_BIOMES = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("large_biomes"));

    private WorldPresets() {
    }
}
