// Stand-in for Legacy4J: the key binds screen (its title only).
package wily.legacy.client.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class LegacyKeyMappingScreen extends LegacyScreen {
    public LegacyKeyMappingScreen(Screen parent) {
        super(parent, Component.translatable("controls.keybinds.title"));
    }
}
