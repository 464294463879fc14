/*
 * After HelpAndOptionsScreen's constructor builds its list, one hook adjusts it. An active
 * Rekindled menu takes the whole rebuild and is checked before any other condition. Otherwise one
 * entry is patched, but only when the legacy controls tweak is on and the pack helper class cannot
 * be loaded.
 */
package veldeza.l4jaddons.client.mixin.legacycontrols;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.legacycontrols.ControlsScreens;
import veldeza.l4jaddons.client.features.rekindledmenus.RekindledMenus;
import veldeza.l4jaddons.config.Tweak;

import java.util.function.Consumer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import wily.legacy.client.screen.HelpAndOptionsScreen;
import wily.legacy.client.screen.RenderableVList;
import wily.legacy.client.screen.RenderableVListScreen;

// Rebuilds the help/options screen when Rekindled menus are active; otherwise swaps
// its "Controls" entry for the controller-controls menu.
@Mixin(HelpAndOptionsScreen.class)
abstract class HelpAndOptionsScreenMixin extends RenderableVListScreen {

    protected HelpAndOptionsScreenMixin(Screen parent, Component title, Consumer<RenderableVList> builder) {
        super(parent, title, builder);
    }

    /**
     * With require = 0 the game still loads if this injection point is not found, and the menu is
     * simply left as built.
     */
    @Inject(method = "<init>", at = @At("TAIL"), require = 0)
    private void l4jaddons$replaceMenu(CallbackInfo ci) {
        if (RekindledMenus.active()) {
            RekindledMenus.rebuildHelpAndOptions(this);
            return;
        }
        // Leave the menu alone when the Rekindled pack helper is installed.
        if (!L4JAddonsConfig.isEnabled(Tweak.LEGACY_CONTROLS) || l4jaddons$rekindledPackHelperPresent()) return;
        // Index 2 is treated as the Controls entry, and the size check avoids an
        // IndexOutOfBoundsException on a shorter list.
        if (renderableVList.renderables.size() > 2) {
            renderableVList.renderables.set(2, openScreenButton(
                    Component.translatable("controls.title"),
                    () -> ControlsScreens.createLayoutScreen((HelpAndOptionsScreen) (Object) this)).build());
        }
    }

    /**
     * Probes for the pack helper by class name, and both a missing class and a linkage failure
     * count as absent.
     */
    private static boolean l4jaddons$rekindledPackHelperPresent() {
        try {
            Class.forName("veldeza.rekindledpackhelper.RekindledPackHelper");
            return true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }
}
