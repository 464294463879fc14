/*
 * Replaces the fog colour with the TU1 one when the feature is on for the given level, writing it
 * into the caller's output vector and skipping the vanilla computation entirely.
 */
package veldeza.l4jaddons.client.mixin.tu1sky;

import veldeza.l4jaddons.client.features.tu1sky.Tu1Sky;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FogRenderer.class)
abstract class FogRendererMixin {

	@Inject(method = "computeFogColor", at = @At("HEAD"), cancellable = true)
	private void l4jaddons$computeFogColor(Camera camera, float partialTick, ClientLevel level, int renderDistance, float darknessScale, Vector4f output, CallbackInfo ci) {
		if (!Tu1Sky.enabled(level)) return;

		// The darkness scale is not passed on, so it has no effect on this path.
		var fogColor = Tu1Sky.fogColor(level, camera, camera.getFluidInCamera(), renderDistance, partialTick);
		output.set(fogColor);
		// Cancelling after writing the output keeps the vanilla body from overwriting it.
		ci.cancel();
	}
}
