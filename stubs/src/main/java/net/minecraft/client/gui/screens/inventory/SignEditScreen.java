// Stand-in for Minecraft: the editor of a standing or wall sign.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.network.chat.Component;

public class SignEditScreen extends AbstractSignEditScreen {
    public SignEditScreen() {
        super(Component.literal("Edit Sign Message"));
    }
}
