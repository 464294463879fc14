// Stand-in for Minecraft: what a particle is spawned as.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
