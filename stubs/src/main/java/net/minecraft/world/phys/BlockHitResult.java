// Stand-in for Minecraft: the block a use action targets.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public record BlockHitResult(Vec3 location, BlockPos blockPos) {
    public BlockPos getBlockPos() {
        return blockPos;
    }
}
