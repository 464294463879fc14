/*
 * Positions Xbox-style achievement toasts in the toast manager. For an advancement toast with the
 * Xbox tweak active, vanilla placement is cancelled. The toast is then centred horizontally,
 * placed vertically from its slot index, and drawn through the access interface with the
 * instance's own display time and visible portion.
 */
package veldeza.l4jaddons.client.mixin.xboxachievement;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.xboxachievement.XboxAchievementToast;
import veldeza.l4jaddons.client.features.xboxachievement.XboxAchievementToastAccess;
import veldeza.l4jaddons.config.Tweak;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.toasts.AdvancementToast;
import net.minecraft.client.gui.components.toasts.Toast;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * ToastInstance is nested in ToastManager, so it is targeted by its binary name string.
 */
@Mixin(targets = "net.minecraft.client.gui.components.toasts.ToastManager$ToastInstance", priority = 1500)
abstract class ToastInstanceMixin {

	@Shadow
	@Final
	private Toast toast;

	@Shadow
	@Final
	private int firstSlotIndex;

	@Shadow
	private long fullyVisibleFor;

	@Shadow
	private float visiblePortion;

	@Shadow
	protected boolean hasFinishedRendering;

	@Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
	private void l4jaddons$positionXboxToast(GuiGraphicsExtractor graphics, int screenWidth, CallbackInfo ci) {
		if (!l4jaddons$useXboxToast()) return;
		// Other toasts keep vanilla placement; the pattern binding provides the access view used
		// below.
		if (!(toast instanceof AdvancementToast) || !(toast instanceof XboxAchievementToastAccess access)) return;

		// Cancelled before the finished check, so a finished toast is not drawn by vanilla code
		// either.
		ci.cancel();
		if (hasFinishedRendering) return;

		Font font = Minecraft.getInstance().font;
		int width = access.l4jaddons$toastWidth(font);
		// Centres the toast. For example, a screen width of 480 and a toast width of 300 give x =
		// 90. A screen narrower than the toast would give a negative x, so it is clamped to 0 and
		// the toast starts at the left edge.
		float x = Math.max(0.0F, (screenWidth - width) / 2.0F);
		float y = XboxAchievementToast.y(firstSlotIndex);

		// The push and pop pair keeps this translation from carrying over to whatever is drawn
		// after this toast.
		graphics.pose().pushMatrix();
		graphics.pose().translate(x, y);
		access.l4jaddons$renderXboxToast(graphics, font, fullyVisibleFor, visiblePortion);
		graphics.pose().popMatrix();
	}

	@Unique
	private boolean l4jaddons$useXboxToast() {
		return L4JAddonsConfig.isEnabled(Tweak.XBOX_360_ACHIEVEMENT_TOASTS)
				&& !L4JAddonsConfig.isEnabled(Tweak.PS3_TROPHY_TOASTS);
	}
}
