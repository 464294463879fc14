/*
 * Gives the sky TU1 colours and larger stars. After vanilla extracts the sky render state, the sky
 * colour, star brightness and sunrise colour are replaced, and the dark disc is turned off. Star
 * building has its size constants swapped, using the no-argument enabled check because that method
 * receives no level.
 */
package veldeza.l4jaddons.client.mixin.tu1sky;

import veldeza.l4jaddons.client.features.tu1sky.Tu1Sky;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SkyRenderer;
import net.minecraft.client.renderer.state.level.SkyRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(SkyRenderer.class)
abstract class SkyRendererMixin {

	@Inject(method = "extractRenderState", at = @At("TAIL"))
	private void l4jaddons$extractBetaSky(ClientLevel level, float partialTick, Camera camera, SkyRenderState state, CallbackInfo ci) {
		if (!Tu1Sky.enabled(level)) return;

		// Sky colour depends on the camera position as well as the level and tick.
		state.skyColor = Tu1Sky.skyColor(level, camera.position(), partialTick);
		state.starBrightness = Tu1Sky.starBrightness(level, partialTick);
		state.sunriseAndSunsetColor = Tu1Sky.sunriseColor(level, partialTick);
		state.shouldRenderDarkDisc = false;
	}

	/**
	 * Replaces each 0.15F literal in buildStars; together with the hook below, both star size
	 * constants become 0.25F while the feature is on.
	 */
	@ModifyConstant(method = "buildStars", constant = @Constant(floatValue = 0.15F))
	private float l4jaddons$betaStarBaseSize(float baseSize) {
		return Tu1Sky.enabled() ? 0.25F : baseSize;
	}

	@ModifyConstant(method = "buildStars", constant = @Constant(floatValue = 0.1F))
	private float l4jaddons$betaStarSizeRange(float sizeRange) {
		return Tu1Sky.enabled() ? 0.25F : sizeRange;
	}
}
