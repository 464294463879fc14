// Stand-in for Minecraft: a multi-line text area (a book page). Typing inserts at the cursor,
// Enter starts a new line, Backspace deletes before the cursor, Left/Right move it. As in the
// game, the cursor lives in the inner text field and the box itself doesn't expose it.
package net.minecraft.client.gui.components;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public class MultiLineEditBox extends AbstractWidget {
    private final TextField textField;

    public MultiLineEditBox(int x, int y, int width, int height, int characterLimit, Component message) {
        super(x, y, width, height, message);
        this.textField = new TextField(characterLimit);
    }

    public String getValue() {
        return textField.value;
    }

    public void setValue(String value) {
        textField.value = value.length() > textField.characterLimit ? value.substring(0, textField.characterLimit) : value;
        textField.cursor = textField.value.length();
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
            case 259 -> textField.backspace();
            case 263 -> textField.cursor = Math.max(0, textField.cursor - 1);
            case 262 -> textField.cursor = Math.min(textField.value.length(), textField.cursor + 1);
            default -> {
                return false;
            }
        }
        return true;
    }

    private static final class TextField {
        private final int characterLimit;
        private String value = "";
        private int cursor;

        private TextField(int characterLimit) {
            this.characterLimit = characterLimit;
        }

        private void insertText(String text) {
            String inserted = text.substring(0, Math.max(0, Math.min(text.length(), characterLimit - value.length())));
            value = value.substring(0, cursor) + inserted + value.substring(cursor);
            cursor += inserted.length();
        }

        private void backspace() {
            if (cursor == 0) return;
            value = value.substring(0, cursor - 1) + value.substring(cursor);
            cursor--;
        }
    }
}
