/*
 * Registers a warning handler with the shared lava spawn protection hooks, so that when the hook
 * fires, the client opens an info screen with the lava spawn protection title and description. The
 * current screen is its parent, so closing it returns there. Nothing is shown until init has run.
 */
package veldeza.l4jaddons.client.features.lavaspawnprotection;

import veldeza.l4jaddons.features.lavaspawnprotection.LavaSpawnProtectionClientHooks;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import wily.legacy.client.screen.ConfirmationScreen;

public final class LavaSpawnProtectionClient {
    private static final Component TITLE = Component.translatable("l4jaddons.lava_spawn_protection.title");
    private static final Component MESSAGE = Component.translatable("l4jaddons.lava_spawn_protection.description");

    private LavaSpawnProtectionClient() {
    }

    public static void init() {
        LavaSpawnProtectionClientHooks.setWarningHandler(LavaSpawnProtectionClient::showWarning);
    }

    private static void showWarning() {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.setScreen(ConfirmationScreen.createInfoScreen(minecraft.screen, TITLE, MESSAGE));
    }
}
