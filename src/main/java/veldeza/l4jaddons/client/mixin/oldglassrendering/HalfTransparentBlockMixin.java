/*
 * When the old glass rendering tweak is on and OldGlassRendering.shouldRenderSharedFace accepts
 * both block states, this forces skipRendering to return false, so the face between two
 * half-transparent blocks is drawn. In every other case the vanilla result stands.
 */
package veldeza.l4jaddons.client.mixin.oldglassrendering;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.oldglassrendering.OldGlassRendering;
import veldeza.l4jaddons.config.Tweak;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.HalfTransparentBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(HalfTransparentBlock.class)
abstract class HalfTransparentBlockMixin {
	/**
	 * Injected at HEAD, so the vanilla check is skipped only when it is overridden. This code can
	 * only force false, so it adds faces and never hides them.
	 */
	@Inject(method = "skipRendering", at = @At("HEAD"), cancellable = true)
	private void l4jaddons$showSharedGlassFaces(BlockState state, BlockState adjacentState, Direction direction, CallbackInfoReturnable<Boolean> cir) {
		if (L4JAddonsConfig.isEnabled(Tweak.OLD_GLASS_RENDERING) && OldGlassRendering.shouldRenderSharedFace(state, adjacentState)) {
			cir.setReturnValue(false);
		}
	}
}
