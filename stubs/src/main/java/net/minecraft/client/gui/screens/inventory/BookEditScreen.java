// Stand-in for Minecraft: the book and quill editor; the page being written is a multi-line box.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BookEditScreen extends Screen {
    private final MultiLineEditBox page = new MultiLineEditBox(0, 0, 114, 128, 1024, Component.empty());

    public BookEditScreen() {
        super(Component.empty());
    }

    @Override
    protected void init() {
        page.setPosition((width - 114) / 2, 32);
        setFocused(addRenderableWidget(page));
    }
}
