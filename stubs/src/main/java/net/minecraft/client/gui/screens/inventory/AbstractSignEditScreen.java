// Stand-in for Minecraft: the sign editor. Four lines of text; Up/Down/Enter pick the line, typing
// and editing keys go to the text field helper working on the current line.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.font.TextFieldHelper;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractSignEditScreen extends Screen {
    /**
     * Fixed at 90 here; the game takes this limit from the sign, and a hanging sign's is smaller.
     */
    private static final int MAX_LINE_WIDTH = 90;
    private final String[] messages = {"", "", "", ""};
    private int line;
    private TextFieldHelper signField;

    protected AbstractSignEditScreen(Component title) {
        super(title);
    }

    @Override
    protected void init() {
        signField = new TextFieldHelper(() -> messages[line], this::setMessage, text -> font.width(text) <= MAX_LINE_WIDTH);
    }

    private void setMessage(String message) {
        messages[line] = message;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (event.key() == 265) {
            line = (line - 1) & 3;
            signField.setCursorToEnd();
            return true;
        }
        if (event.key() == 264 || event.key() == 257 || event.key() == 335) {
            line = (line + 1) & 3;
            signField.setCursorToEnd();
            return true;
        }
        return signField.keyPressed(event) || super.keyPressed(event);
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        signField.charTyped(event);
        return true;
    }
}
