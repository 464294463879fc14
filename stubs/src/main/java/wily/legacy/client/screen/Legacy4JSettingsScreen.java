// Stand-in for Legacy4J: its own settings screen (its title only).
package wily.legacy.client.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class Legacy4JSettingsScreen extends LegacyScreen {
    public Legacy4JSettingsScreen(Screen parent) {
        super(parent, Component.translatable("legacy.menu.mod_options"));
    }
}
