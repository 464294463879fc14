// Stand-in for Minecraft: a one-line text field. Typing inserts at the cursor; Backspace deletes
// before it; Left/Right/Home/End move it; each change is reported to the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

/**
 * Keeps the text and a single cursor with no selection or character filter, both of which
 * Minecraft's field has, and calls the responder after each change.
 */
public class EditBox extends AbstractWidget {
    private String value = "";
    private int cursor;
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
        this.cursor = this.value.length();
        changed();
    }

    public void setMaxLength(int maxLength) {
        // Leaves a longer current value as it is, unlike Minecraft, which cuts it down to the new
        // limit.
        this.maxLength = maxLength;
    }

    public int getCursorPosition() {
        return cursor;
    }

    public void setCursorPosition(int cursor) {
        this.cursor = Math.max(0, Math.min(value.length(), cursor));
    }

    public void moveCursor(int delta) {
        setCursorPosition(cursor + delta);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    public void insertText(String text) {
        String inserted = text.substring(0, Math.min(text.length(), maxLength - value.length()));
        value = value.substring(0, cursor) + inserted + value.substring(cursor);
        cursor += inserted.length();
        changed();
    }

    public void deleteChars(int count) {
        int from = Math.max(0, Math.min(cursor, cursor + count));
        int to = Math.min(value.length(), Math.max(cursor, cursor + count));
        if (from == to) return;
        value = value.substring(0, from) + value.substring(to);
        cursor = from;
        changed();
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused()) return false;
        insertText(event.codepointAsString());
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (!isFocused()) return false;
        switch (event.key()) {
            case 259 -> deleteChars(-1);
            case 261 -> deleteChars(1);
            case 263 -> moveCursor(-1);
            case 262 -> moveCursor(1);
            case 268 -> setCursorPosition(0);
            case 269 -> setCursorPosition(value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    private void changed() {
        if (responder != null) responder.accept(value);
    }
}
