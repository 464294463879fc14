// Stand-in for Legacy4J: the controller mapping screen (its title only).
package wily.legacy.client.screen;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ControllerMappingScreen extends LegacyScreen {
    public ControllerMappingScreen(Screen parent) {
        super(parent, Component.translatable("legacy.options.selectedController"));
    }
}
