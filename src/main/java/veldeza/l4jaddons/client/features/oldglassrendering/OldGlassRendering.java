/*
 * Decides whether the face two adjacent blocks share should be drawn: true only when both states'
 * blocks are TransparentBlock instances.
 */
package veldeza.l4jaddons.client.features.oldglassrendering;

import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class OldGlassRendering {
    private OldGlassRendering() {
    }

    public static boolean shouldRenderSharedFace(BlockState state, BlockState adjacentState) {
        return isGlass(state) && isGlass(adjacentState);
    }

    /**
     * Checks the block class, so every TransparentBlock subclass counts, whatever its state
     * properties.
     */
    private static boolean isGlass(BlockState state) {
        return state.getBlock() instanceof TransparentBlock;
    }
}
