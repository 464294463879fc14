// Stand-in for Minecraft: a fluid type.
package net.minecraft.world.level.material;

public record Fluid(String name) {
}
