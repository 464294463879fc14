/*
 * Swaps in the TU1 cloud height and colour while clouds render. A head hook records each render
 * call's partial tick in a per-renderer field. The height argument is replaced on entry. Later in
 * the same call, the colour handed to the ARGB-to-vector conversion is replaced using that
 * recorded tick.
 */
package veldeza.l4jaddons.client.mixin.tu1sky;

import veldeza.l4jaddons.client.features.tu1sky.Tu1Sky;

import net.minecraft.client.CloudStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.CloudRenderer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = CloudRenderer.class, priority = 900)
abstract class CloudRendererMixin {

	/**
	 * Written at the start of every render call and read by the colour hook later in that same
	 * call, so it only ever holds the current frame's tick.
	 */
	@Unique
	private float l4jaddons$currentTick;

	@Inject(method = "render", at = @At("HEAD"))
	private void l4jaddons$beginCloudRender(int cloudColor, CloudStatus cloudStatus, float cloudHeight, int range, Vec3 cameraPos, long gameTime, float partialTick, CallbackInfo ci) {
		l4jaddons$currentTick = partialTick;
	}

	/**
	 * Index 3 is the float cloudHeight parameter: slot 0 is this, then cloudColor, cloudStatus and
	 * cloudHeight.
	 */
	@ModifyVariable(method = "render", at = @At("HEAD"), argsOnly = true, index = 3)
	private float l4jaddons$cloudHeight(float cloudHeight) {
		return l4jaddons$useTu1CloudHeight() ? Tu1Sky.CLOUD_HEIGHT : cloudHeight;
	}

	/**
	 * Targets the single int argument of the ARGB conversion, which is the cloud colour actually
	 * used for drawing.
	 */
	@ModifyArg(method = "render", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/ARGB;vector4fFromARGB32(I)Lorg/joml/Vector4f;"))
	private int l4jaddons$cloudColor(int cloudColor) {
		ClientLevel level = Minecraft.getInstance().level;
		return Tu1Sky.enabled(level) ? Tu1Sky.cloudColor(level, l4jaddons$currentTick) : cloudColor;
	}

	private static boolean l4jaddons$useTu1CloudHeight() {
		return Tu1Sky.enabled(Minecraft.getInstance().level);
	}
}
