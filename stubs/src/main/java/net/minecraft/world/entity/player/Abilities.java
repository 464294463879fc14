// Stand-in for Minecraft: what a player may do (fly, build, ...).
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean mayfly;
    public boolean flying;
}
