// Stand-in for Minecraft: the credits (or end poem) screen; closing it runs its callback.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class WinScreen extends Screen {
    private final Runnable onFinished;

    public WinScreen(boolean poem, Runnable onFinished) {
        super(Component.translatable("credits_and_attribution.button.credits"));
        this.onFinished = onFinished;
    }

    @Override
    public void onClose() {
        onFinished.run();
    }
}
