// Stand-in for Legacy4J: its styled button; it acts as a plain button.
package wily.legacy.client.screen;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class LegacyButton extends Button {
    public LegacyButton(int x, int y, int width, int height, Component message, OnPress onPress) {
        super(x, y, width, height, message, onPress);
    }
}
