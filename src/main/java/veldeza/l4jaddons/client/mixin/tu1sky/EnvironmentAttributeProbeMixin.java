/*
 * Answers cloud-height lookups on environment attribute probes with the fixed TU1 cloud height
 * while the feature is on. Every other attribute, and every lookup while the feature is off, falls
 * through to the normal getValue.
 */
package veldeza.l4jaddons.client.mixin.tu1sky;

import veldeza.l4jaddons.client.features.tu1sky.Tu1Sky;

import net.minecraft.client.Minecraft;
import net.minecraft.world.attribute.EnvironmentAttribute;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;
import net.minecraft.world.attribute.EnvironmentAttributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EnvironmentAttributeProbe.class)
abstract class EnvironmentAttributeProbeMixin {

	@Inject(method = "getValue", at = @At("HEAD"), cancellable = true)
	private <Value> void l4jaddons$tu1CloudHeight(EnvironmentAttribute<Value> attribute, float partialTick, CallbackInfoReturnable<Value> cir) {
		// Identity comparison against the registered attribute constant; returning here lets the
		// original method run.
		if (attribute != EnvironmentAttributes.CLOUD_HEIGHT || !Tu1Sky.enabled(Minecraft.getInstance().level)) return;

		// The generic return type needs an object, so the float is boxed and cast; this assumes
		// the cloud-height attribute carries a Float value.
		@SuppressWarnings("unchecked")
		Value cloudHeight = (Value) Float.valueOf(Tu1Sky.CLOUD_HEIGHT);
		// Setting a return value on this cancellable callback ends getValue with that value.
		cir.setReturnValue(cloudHeight);
	}
}
