// Stand-in for Legacy4J: the change-skin screen (its title only).
package wily.legacy.skins.client.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import wily.legacy.client.screen.LegacyScreen;

public class TU3ChangeSkinScreen extends LegacyScreen {
    public TU3ChangeSkinScreen(Screen parent) {
        super(parent, Component.translatable("legacy.menu.change_skin"));
    }
}
