// Stand-in for Minecraft: the level as the client sees it.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public class ClientLevel extends Level {
    /** Plains, where no other biome was placed. */
    private static final Holder<Biome> PLAINS = Holder.direct(new Biome(0.8F));

    private long overworldClockTime;
    private float rainLevel;
    private float thunderLevel;
    private final Map<Long, Holder<Biome>> biomes = new HashMap<>();

    public record Particle(ParticleOptions type, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    /** The particles this level was asked to add (nothing is drawn). */
    private final List<Particle> particles = new ArrayList<>();

    private Difficulty difficulty = Difficulty.NORMAL;

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    public long getOverworldClockTime() {
        return overworldClockTime;
    }

    public void setOverworldClockTime(long overworldClockTime) {
        this.overworldClockTime = overworldClockTime;
    }

    /**
     * The partial tick is ignored, so nothing is blended between ticks; the game interpolates the
     * rain level with it.
     */
    public float getRainLevel(float partialTick) {
        return rainLevel;
    }

    public void setRainLevel(float rainLevel) {
        this.rainLevel = rainLevel;
    }

    /**
     * As with rain, the partial tick is ignored, where the game interpolates the thunder level.
     */
    public float getThunderLevel(float partialTick) {
        return thunderLevel;
    }

    public void setThunderLevel(float thunderLevel) {
        this.thunderLevel = thunderLevel;
    }

    /** Biomes are kept per 4 by 4 block column, as the game keeps them per quart. */
    public Holder<Biome> getBiome(BlockPos pos) {
        // Y is ignored, so a column has one biome at every height, while the game keeps biomes per
        // 4-block cube.
        return biomes.getOrDefault(column(pos.getX(), pos.getZ()), PLAINS);
    }

    public void setBiome(int x, int z, Biome biome) {
        biomes.put(column(x, z), Holder.direct(biome));
    }

    private static long column(int x, int z) {
        return (long) (x >> 2) << 32 | (z >> 2) & 0xFFFFFFFFL;
    }

    @Override
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(new Particle(particle, x, y, z, xSpeed, ySpeed, zSpeed));
    }

    public List<Particle> particles() {
        return particles;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
    }
}
