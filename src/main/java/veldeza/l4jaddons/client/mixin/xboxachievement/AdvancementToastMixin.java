/*
 * Lets advancement toasts draw as Xbox 360 style achievement popups when that tweak is on and the
 * PS3 trophy tweak is off. The toast's own render and sound hooks swap in the new look and the
 * achievement sound. The access interface it implements exposes width and drawing, so the toast
 * manager hook can centre and draw it. Width is cached between calls.
 */
package veldeza.l4jaddons.client.mixin.xboxachievement;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.xboxachievement.XboxAchievementToast;
import veldeza.l4jaddons.client.features.xboxachievement.XboxAchievementToastAccess;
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

@Mixin(value = AdvancementToast.class, priority = 1500)
abstract class AdvancementToastMixin implements XboxAchievementToastAccess {

	@Shadow
	@Final
	private AdvancementHolder advancement;

	/**
	 * Last computed width; starts at 300 and keeps its previous value whenever the advancement has
	 * no display info.
	 */
	@Unique
	private int l4jaddons$width = 300;

	/**
	 * Drawn at full visibility (1.0F) because this path receives no visible portion; the toast
	 * manager hook passes the real one.
	 */
	@Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
	private void l4jaddons$renderXboxToast(GuiGraphicsExtractor graphics, Font font, long fullyVisibleFor, CallbackInfo ci) {
		if (!l4jaddons$useXboxToast()) return;
		ci.cancel();
		l4jaddons$renderXboxToast(graphics, font, fullyVisibleFor, 1.0F);
	}

	@Inject(method = "getSoundEvent", at = @At("HEAD"), cancellable = true)
	private void l4jaddons$achievementSound(CallbackInfoReturnable<SoundEvent> cir) {
		if (l4jaddons$useXboxToast()) {
			cir.setReturnValue(L4JAddonsSounds.ACHIEVEMENT_UNLOCKED);
		}
	}

	/**
	 * Recomputes from the display when present; otherwise returns the cached value, which is 300
	 * if never computed.
	 */
	@Override
	public int l4jaddons$toastWidth(Font font) {
		DisplayInfo display = l4jaddons$display();
		if (display != null) l4jaddons$width = XboxAchievementToast.width(font, display);
		return l4jaddons$width;
	}

	/**
	 * Nothing is drawn for an advancement without display info. The width is refreshed before
	 * drawing so the render and a later width query agree.
	 */
	@Override
	public void l4jaddons$renderXboxToast(GuiGraphicsExtractor graphics, Font font, long fullyVisibleFor, float visiblePortion) {
		DisplayInfo display = l4jaddons$display();
		if (display == null) return;
		l4jaddons$width = XboxAchievementToast.width(font, display);
		XboxAchievementToast.render(graphics, font, display, l4jaddons$width, fullyVisibleFor, visiblePortion);
	}

	@Unique
	private DisplayInfo l4jaddons$display() {
		// An empty optional becomes null, which both callers check.
		return advancement.value().display().orElse(null);
	}

	@Unique
	private boolean l4jaddons$useXboxToast() {
		// PS3 trophy toasts take precedence: with both tweaks on, vanilla behaviour stays. The
		// toast instance mixin uses the same condition, and the two must match.
		return L4JAddonsConfig.isEnabled(Tweak.XBOX_360_ACHIEVEMENT_TOASTS)
				&& !L4JAddonsConfig.isEnabled(Tweak.PS3_TROPHY_TOASTS);
	}
}
