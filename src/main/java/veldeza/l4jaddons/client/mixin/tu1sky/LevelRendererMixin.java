/*
 * Overwrites the cloud colour and height stored in the level render state once level extraction
 * has finished, while the TU1 sky is on for the renderer's current level.
 */
package veldeza.l4jaddons.client.mixin.tu1sky;

import veldeza.l4jaddons.client.features.tu1sky.Tu1Sky;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
abstract class LevelRendererMixin {

	/**
	 * The renderer's own current level, so the check and the colour both use the level being
	 * extracted.
	 */
	@Shadow
	private ClientLevel level;

	@Shadow
	@Final
	private LevelRenderState levelRenderState;

	/**
	 * At the tail, vanilla has already filled the state, so these writes replace its values rather
	 * than being replaced by them. The colour uses the partial tick passed to extractLevel.
	 */
	@Inject(method = "extractLevel", at = @At("TAIL"))
	private void l4jaddons$extractTu1Clouds(DeltaTracker deltaTracker, Camera camera, float partialTick, CallbackInfo ci) {
		if (!Tu1Sky.enabled(level)) return;

		levelRenderState.cloudColor = Tu1Sky.cloudColor(level, partialTick);
		levelRenderState.cloudHeight = Tu1Sky.CLOUD_HEIGHT;
	}
}
