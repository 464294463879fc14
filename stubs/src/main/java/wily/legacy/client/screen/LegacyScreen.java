// Stand-in for Legacy4J: a screen that returns to its parent when closed.
package wily.legacy.client.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class LegacyScreen extends Screen {
    public Screen parent;

    public LegacyScreen(Screen parent, Component title) {
        super(title);
        this.parent = parent;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}
