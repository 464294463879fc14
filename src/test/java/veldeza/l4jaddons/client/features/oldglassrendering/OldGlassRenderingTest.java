/*
 * Tests that the OLD_GLASS_RENDERING tweak stops culling the face between two blocks of the same
 * TransparentBlock kind, including subclasses, while ice, a plain HalfTransparentBlock, still
 * culls, and that culling returns once the tweak is off.
 */
package veldeza.l4jaddons.client.features.oldglassrendering;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.TransparentBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.config.Tweak;

class OldGlassRenderingTest {
    @Test
    void theFaceBetweenTwoGlassBlocksIsDrawnOnlyWhileTheTweakIsOn() throws Exception {
        Launcher.start();
        BlockState glass = new BlockState(new TransparentBlock());
        // The anonymous subclass stands for stained glass and checks that subclasses of
        // TransparentBlock follow the tweak too.
        BlockState stainedGlass = new BlockState(new TransparentBlock() { });
        BlockState ice = new BlockState(new HalfTransparentBlock());
        assertTrue(skips(glass, glass));
        L4JAddonsConfig.setEnabled(Tweak.OLD_GLASS_RENDERING, true);
        try {
            assertFalse(skips(glass, glass));
            assertFalse(skips(stainedGlass, stainedGlass));
            assertTrue(skips(ice, ice));
        } finally {
            L4JAddonsConfig.setEnabled(Tweak.OLD_GLASS_RENDERING, false);
        }
        assertTrue(skips(stainedGlass, stainedGlass));
    }

    /**
     * True means the face toward the neighbour is culled. Only the north face is checked.
     */
    private static boolean skips(BlockState state, BlockState adjacentState) {
        return ((HalfTransparentBlock) state.getBlock()).skipRendering(state, adjacentState, Direction.NORTH);
    }
}
