/*
 * Turns advancement toasts into trophy-style toasts when that tweak is enabled. It cancels vanilla
 * drawing and delegates to Ps3TrophyToast.render, and swaps the toast sound for TROPHY_UNLOCKED.
 * It also implements Ps3TrophyToastAccess, so the toast-instance mixin can read the width and draw
 * with its own slide fraction. The width is cached and recomputed from the advancement's display
 * info whenever that info exists.
 */
package veldeza.l4jaddons.client.mixin.ps3trophy;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.ps3trophy.Ps3TrophyToast;
import veldeza.l4jaddons.client.features.ps3trophy.Ps3TrophyToastAccess;
import veldeza.l4jaddons.config.Tweak;
import veldeza.l4jaddons.sound.L4JAddonsSounds;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.sounds.SoundEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = AdvancementToast.class, priority = 1600)
abstract class AdvancementToastMixin implements Ps3TrophyToastAccess {
	@Shadow
	@Final
	private AdvancementHolder advancement;

	/**
	 * The fallback width, returned when the advancement has no display info.
	 */
	@Unique
	private int l4jaddons$width = 236;

	@Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
	private void l4jaddons$renderPs3Toast(GuiGraphicsExtractor graphics, Font font, long time, CallbackInfo ci) {
		if (!L4JAddonsConfig.isEnabled(Tweak.PS3_TROPHY_TOASTS)) {
			return;
		}

		// Cancelled before rendering, so vanilla drawing never runs. This path always draws fully
		// visible, with a visiblePortion of 1.0.
		ci.cancel();
		this.l4jaddons$renderPs3Toast(graphics, 1.0F);
	}

	@Inject(method = "getSoundEvent", at = @At("HEAD"), cancellable = true)
	private void l4jaddons$trophySound(CallbackInfoReturnable<SoundEvent> cir) {
		// With the tweak off, the callback is left alone and the vanilla sound plays.
		if (L4JAddonsConfig.isEnabled(Tweak.PS3_TROPHY_TOASTS)) {
			cir.setReturnValue(L4JAddonsSounds.TROPHY_UNLOCKED);
		}
	}

	@Override
	public int l4jaddons$ps3ToastWidth() {
		// Recomputed on every call instead of being trusted from a cache, so the width follows the
		// current display info.
		DisplayInfo display = this.l4jaddons$display();
		if (display != null) {
			this.l4jaddons$width = Ps3TrophyToast.width(display);
		}
		return this.l4jaddons$width;
	}

	@Override
	public void l4jaddons$renderPs3Toast(GuiGraphicsExtractor graphics, float visiblePortion) {
		DisplayInfo display = this.l4jaddons$display();
		// An advancement without display info draws nothing.
		if (display == null) {
			return;
		}

		this.l4jaddons$width = Ps3TrophyToast.width(display);
		Ps3TrophyToast.render(graphics, display, advancement.id(), this.l4jaddons$width, visiblePortion);
	}

	@Unique
	private DisplayInfo l4jaddons$display() {
		// Turns an empty display Optional into null for the checks above.
		return this.advancement.value().display().orElse(null);
	}
}
