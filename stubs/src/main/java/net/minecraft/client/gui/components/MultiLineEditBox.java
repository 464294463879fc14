// Stand-in for Minecraft: a multi-line text area (a book page). Typing inserts at the cursor,
// Enter starts a new line, Backspace deletes before the cursor, Left/Right move it. As in the
// game, the cursor lives in the inner text field and the box itself doesn't expose it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget {
    private final EditBox textField;

    public MultiLineEditBox(int x, int y, int width, int height, int characterLimit, Component message) {
        super(x, y, width, height, message);
        this.textField = new EditBox(new Font(), x, y, width, height, message);
        this.textField.setMaxLength(characterLimit);
    }

    public String getValue() {
        return textField.getValue();
    }

    public void setValue(String value) {
        textField.setValue(value);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused()) return false;
        textField.insertText(event.codepointAsString());
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused()) return false;
        switch (event.key()) {
            case 257, 335 -> textField.insertText("\n");
            case 259 -> textField.deleteChars(-1);
            case 263 -> textField.moveCursor(-1);
            case 262 -> textField.moveCursor(1);
            default -> {
                return false;
            }
        }
        return true;
    }
}
