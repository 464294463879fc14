/*
 * Client entry point that loads the client config and registers a hook that resets it whenever
 * Legacy4J options are reset. It then starts the client features. When the PS3 keyboard mode is
 * selected, it warms the keyboard predictor at startup.
 */
package veldeza.l4jaddons.client;

import veldeza.l4jaddons.client.config.ControllerKeyboardMode;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.lavaspawnprotection.LavaSpawnProtectionClient;
import veldeza.l4jaddons.client.features.legacypotions.LegacyPotionCreativeInput;
import veldeza.l4jaddons.client.features.oakboat.OakBoatClient;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPredictor;

import wily.legacy.Legacy4JClient;

public final class L4JAddonsClient {
    /**
     * Guards against adding the reset hook a second time if init runs more than once.
     */
    private static boolean resetHookRegistered;

    private L4JAddonsClient() {
    }

    public static void init() {
        L4JAddonsConfig.init();
        registerResetHook();
        LegacyPotionCreativeInput.init();
        LavaSpawnProtectionClient.init();
        OakBoatClient.init();

        if (L4JAddonsConfig.controllerKeyboard() == ControllerKeyboardMode.PS3) {
            KeyboardPredictor.warm();
        }
    }

    private static void registerResetHook() {
        if (resetHookRegistered) {
            return;
        }

        Legacy4JClient.whenResetOptions.add(L4JAddonsConfig::resetToDefaults);
        resetHookRegistered = true;
    }

}
