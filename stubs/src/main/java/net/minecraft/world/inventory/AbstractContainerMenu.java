// Stand-in for Minecraft: the server-side half of a container screen.
package net.minecraft.world.inventory;

public abstract class AbstractContainerMenu {
}
