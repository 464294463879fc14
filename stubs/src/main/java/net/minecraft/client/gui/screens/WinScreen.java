// Stand-in for Minecraft: the credits (or end poem) screen; closing it runs its callback.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class WinScreen extends Screen {
    private final boolean poem;
    private final Runnable onFinished;

    public WinScreen(boolean poem, Runnable onFinished) {
        super(Component.translatable("credits_and_attribution.button.credits"));
        this.poem = poem;
        this.onFinished = onFinished;
    }

    public boolean isPoem() {
        return poem;
    }

    @Override
    public void onClose() {
        onFinished.run();
    }
}
