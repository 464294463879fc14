// Stand-in for Minecraft: edits a text held elsewhere (read and written through functions), as
// sign editors use it. Typing inserts at the cursor if the result passes the validator; Backspace
// and Delete remove a character; Left/Right/Home/End move the cursor.
package net.minecraft.client.gui.font;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;

public class TextFieldHelper {
    private final Supplier<String> getMessageFn;
    private final Consumer<String> setMessageFn;
    private final Predicate<String> stringValidator;
    private int cursorPos;

    public TextFieldHelper(Supplier<String> getMessageFn, Consumer<String> setMessageFn, Predicate<String> stringValidator) {
        this.getMessageFn = getMessageFn;
        this.setMessageFn = setMessageFn;
        this.stringValidator = stringValidator;
        setCursorToEnd();
    }

    /**
     * Any code point is inserted here; the game first drops characters that are not allowed in
     * chat.
     */
    public boolean charTyped(CharacterEvent event) {
        insertText(event.codepointAsString());
        return true;
    }

    public void insertText(String text) {
        String message = getMessageFn.get();
        int cursor = Math.min(cursorPos, message.length());
        String edited = message.substring(0, cursor) + text + message.substring(cursor);
        if (stringValidator.test(edited)) {
            setMessageFn.accept(edited);
            cursorPos = cursor + text.length();
        }
    }

    /**
     * Only these six keys are handled here; the game's helper also keeps a selection, moves by
     * word with Ctrl, and copies, cuts and pastes.
     */
    public boolean keyPressed(KeyEvent event) {
        String message = getMessageFn.get();
        int cursor = Math.min(cursorPos, message.length());
        switch (event.key()) {
            case 259 -> {
                if (cursor > 0) {
                    setMessageFn.accept(message.substring(0, cursor - 1) + message.substring(cursor));
                    cursorPos = cursor - 1;
                }
            }
            case 261 -> {
                if (cursor < message.length()) setMessageFn.accept(message.substring(0, cursor) + message.substring(cursor + 1));
            }
            case 263 -> cursorPos = Math.max(0, cursor - 1);
            case 262 -> cursorPos = Math.min(message.length(), cursor + 1);
            case 268 -> cursorPos = 0;
            case 269 -> cursorPos = message.length();
            default -> {
                return false;
            }
        }
        return true;
    }

    public int getCursorPos() {
        return cursorPos;
    }

    public void setCursorToEnd() {
        cursorPos = getMessageFn.get().length();
    }
}
