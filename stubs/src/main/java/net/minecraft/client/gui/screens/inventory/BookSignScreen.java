// Stand-in for Minecraft: signing a written book; the title is typed into an edit box.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class BookSignScreen extends Screen {
    private String titleValue = "";
    private EditBox titleBox;

    public BookSignScreen() {
        super(Component.literal("Sign Book"));
    }

    @Override
    protected void init() {
        titleBox = new EditBox(font, (width - 114) / 2, 50, 114, 20, Component.literal("Enter Book Title:"));
        titleBox.setMaxLength(15);
        titleBox.setValue(titleValue);
        titleBox.setResponder(value -> titleValue = value);
        setFocused(addRenderableWidget(titleBox));
    }
}
