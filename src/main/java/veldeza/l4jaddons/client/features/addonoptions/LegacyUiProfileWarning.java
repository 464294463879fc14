/*
 * Holds back a change of legacy UI profile until the user confirms a warning dialog, and reports
 * the held-back choice in the meantime. select writes profiles without a Rekindled version
 * straight to the config, but holds the others in pending unless the warning has already been
 * accepted, and a private static flag keeps that acceptance while the class is loaded. tryShow
 * then opens the dialog: confirming writes pending to the config, while closing it any other way
 * drops pending and resets the config to L4J.
 */
package veldeza.l4jaddons.client.features.addonoptions;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.config.LegacyUiProfile;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import wily.legacy.client.screen.ConfirmationScreen;
import wily.legacy.client.screen.OptionsScreen;

public final class LegacyUiProfileWarning {
    private static LegacyUiProfile pending;
    private static boolean warningAccepted;
    private static boolean opening;

    private LegacyUiProfileWarning() {
    }

    /**
     * Returns the held-back choice while one waits, so option widgets show what the user picked
     * rather than the saved value.
     */
    public static LegacyUiProfile value() {
        return pending == null ? L4JAddonsConfig.legacyUiProfile() : pending;
    }

    public static void select(LegacyUiProfile profile) {
        LegacyUiProfile next = profile == null ? LegacyUiProfile.L4J : profile;
        if (warningAccepted || next.rekindledVersion() == null) {
            pending = null;
            L4JAddonsConfig.setLegacyUiProfile(next);
            return;
        }

        // Profiles with a Rekindled version wait for the warning to be confirmed
        pending = next;
    }

    public static boolean tryShow(Screen parent) {
        return tryShow(parent, false);
    }

    public static boolean tryShowBeforeClose(Screen parent) {
        return tryShow(parent, true);
    }

    private static boolean tryShow(Screen parent, boolean closeAfterAccept) {
        // The opening flag makes a nested call, made while setScreen is still running, return
        // false instead of stacking a second dialog.
        if (pending == null || opening) return false;

        // A shared mutable holder lets the confirm lambda and the overridden onClose see the same
        // flag, since captured locals must be effectively final.
        AtomicBoolean accepted = new AtomicBoolean();
        opening = true;
        Minecraft.getInstance().setScreen(new ConfirmationScreen(parent,
                Component.translatable("l4jaddons.options.legacy_ui_profile.warning.title"),
                Component.translatable("l4jaddons.options.legacy_ui_profile.warning.message"),
                screen -> {
                    accepted.set(true);
                    applyPending();
                    // accepted is set before this close, so the overridden onClose skips cancel.
                    screen.onClose();
                    if (closeAfterAccept) parent.onClose();
                }) {
            @Override
            public void onClose() {
                // Any close without confirming, such as a back press, counts as a refusal.
                if (!accepted.get()) cancel(this.parent);
                super.onClose();
            }
        });
        opening = false;
        return true;
    }

    private static void applyPending() {
        if (pending == null) return;
        L4JAddonsConfig.setLegacyUiProfile(pending);
        pending = null;
        warningAccepted = true;
    }

    private static void cancel(Screen parent) {
        pending = null;
        // Cancelling falls back to L4J, not to the profile saved before the choice, and refreshes
        // an options parent so its widgets show that value.
        L4JAddonsConfig.setLegacyUiProfile(LegacyUiProfile.L4J);
        if (parent instanceof OptionsScreen options) options.updateWidgets(true);
    }
}
