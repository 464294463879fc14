// Stand-in for Minecraft: glass and the other fully transparent blocks.
package net.minecraft.world.level.block;

public class TransparentBlock extends HalfTransparentBlock {
}
