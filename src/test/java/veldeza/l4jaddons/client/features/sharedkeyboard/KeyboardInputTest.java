/*
 * Tests KeyboardInput on two kinds of text widget. On a multi-line page the input keeps its own
 * copy of the cursor. On a single-line box it cuts out a window of text around the cursor for
 * display.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class KeyboardInputTest {
    @Test
    void theShadowCursorStandsInUntilTheTextChanges() {
        // A book page doesn't expose its cursor, so the input tracks it itself.
        MultiLineEditBox page = new MultiLineEditBox(0, 0, 100, 100, 100, Component.empty());
        KeyboardInput input = new KeyboardInput(() -> page, () -> null);
        input.type("abc");
        input.sendKey(GLFW.GLFW_KEY_LEFT);
        input.sendKey(GLFW.GLFW_KEY_LEFT);
        // Typing "abc" puts the tracked cursor at 3, and the two Left presses bring it to 1.
        assertEquals(new KeyboardInput.InputState("abc", 1), input.read());
        page.setValue("xyz!");
        // Text changed from outside replaces the tracked cursor, which then sits at the end of the
        // new text (4).
        assertEquals(new KeyboardInput.InputState("xyz!", 4), input.read());
        page.setValue("abc");
        // Setting the text back to "abc" is still a change, so the cursor reads 3, not the old 1.
        assertEquals(new KeyboardInput.InputState("abc", 3), input.read());
    }

    @Test
    void theViewIsAWindowAroundTheCursor() {
        EditBox box = new EditBox(null, 0, 0, 100, 20, Component.empty());
        box.setValue("hello\nworld");
        KeyboardInput input = new KeyboardInput(() -> box, () -> null);
        // Each character measures one unit, so a width of 5 fits exactly five characters.
        KeyboardInput.TextMeasurer oneEach = (text, size) -> text.length();
        // With the cursor at the end (11), the window is the last five characters and the cursor
        // sits at its right edge.
        assertEquals(new KeyboardInput.InputView("world", 5), input.view(5, 8, oneEach));
        box.setCursorPosition(3);
        // The cursor at 3 fits inside the first five characters, so the window starts at the
        // beginning of the text.
        assertEquals(new KeyboardInput.InputView("hello", 3), input.view(5, 8, oneEach));
        box.setCursorPosition(8);
        // Cursor 8 falls between "wo" and "rld". The five characters ending there are "lo\nwo",
        // with the newline shown as a space.
        assertEquals(new KeyboardInput.InputView("lo wo", 5), input.view(5, 8, oneEach));
    }
}
