/*
 * While the TU1 sky is on for the current client level, this reports legacy cloud height and
 * texture as disabled, so code checking that flag treats them as off.
 */
package veldeza.l4jaddons.client.mixin.tu1sky;

import veldeza.l4jaddons.client.features.tu1sky.Tu1Sky;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import wily.legacy.client.LegacyCloudAtmosphere;

@Mixin(LegacyCloudAtmosphere.class)
abstract class LegacyCloudAtmosphereMixin {

	@Inject(method = "areLegacyCloudHeightAndTextureEnabled", at = @At("HEAD"), cancellable = true)
	private static void l4jaddons$useTu1CloudHeight(CallbackInfoReturnable<Boolean> cir) {
		// When the feature is off, the callback is left alone and the original check decides.
		if (Tu1Sky.enabled(Minecraft.getInstance().level)) cir.setReturnValue(false);
	}
}
