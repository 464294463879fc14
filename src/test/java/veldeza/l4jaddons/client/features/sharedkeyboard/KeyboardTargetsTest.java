/*
 * Drives the shared keyboard against three real targets: sign lines, a book page and a book title.
 * The Xbox 360 keyboard mode is switched on first and put back afterwards. Each part opens a
 * KeyboardScreen over its parent screen and takes the skinned keyboard that replaces it. It then
 * types code points and presses the left bumper to move the cursor one place left. After that it
 * compares the keyboard's input state with the target's own text. The finally block restores the
 * config and clears the screen so later tests start clean.
 */
package veldeza.l4jaddons.client.features.sharedkeyboard;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.MultiLineEditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.BookEditScreen;
import net.minecraft.client.gui.screens.inventory.BookSignScreen;
import net.minecraft.client.gui.screens.inventory.SignEditScreen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.ControllerKeyboardMode;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.mixin.keyboard.AbstractSignEditScreenAccessor;
import wily.legacy.client.controller.BindingState;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.screen.KeyboardScreen;

class KeyboardTargetsTest {
    @Test
    void typesIntoSignLinesBookPagesAndBookTitles() throws Exception {
        Minecraft minecraft = Launcher.start();
        // The previous mode is saved so the finally block can restore the shared config.
        ControllerKeyboardMode before = L4JAddonsConfig.controllerKeyboard();
        try {
            // In this mode the opened KeyboardScreen is replaced by a SkinnedKeyboardScreen, and
            // the cast in open depends on that.
            L4JAddonsConfig.CONTROLLER_KEYBOARD.set(ControllerKeyboardMode.XBOX_360);
            SignEditScreen sign = new SignEditScreen();
            // For a sign, the target is the sign screen itself rather than one of its widgets.
            SkinnedKeyboardScreen<?> keyboard = open(minecraft, sign, () -> sign);
            type(keyboard, "hi");
            leftBumper(keyboard);
            // After "hi" the cursor is at 2, and one bumper press moves it to 1.
            assertEquals(new KeyboardInput.InputState("hi", 1), keyboard.input.read());
            // "o" goes in at index 1, turning "hi" into "hoi".
            type(keyboard, "o");
            // The sign moves to its next line: the keyboard now reads that line.
            sign.keyPressed(new KeyEvent(GLFW.GLFW_KEY_DOWN, 0, 0));
            assertEquals(new KeyboardInput.InputState("", 0), keyboard.input.read());
            type(keyboard, "yo");
            // The first line holds "hoi", the second "yo", and the other two lines stay empty.
            assertArrayEquals(new String[]{"hoi", "yo", "", ""}, ((AbstractSignEditScreenAccessor) sign).l4jaddons$getMessages());
            assertEquals(new KeyboardInput.InputState("yo", 2), keyboard.input.read());

            BookEditScreen book = new BookEditScreen();
            // A book is targeted through its focused widget lookup instead of a fixed widget.
            keyboard = open(minecraft, book, book::getFocused);
            type(keyboard, "ab");
            leftBumper(keyboard);
            type(keyboard, "c");
            // "ab", then Left, then "c" inserts at 1 to give "acb", leaving the cursor at 2.
            assertEquals("acb", ((MultiLineEditBox) book.getFocused()).getValue());
            assertEquals(new KeyboardInput.InputState("acb", 2), keyboard.input.read());

            BookSignScreen title = new BookSignScreen();
            keyboard = open(minecraft, title, title::getFocused);
            type(keyboard, "Tale");
            leftBumper(keyboard);
            // After "Tale" the cursor is at 4, and the bumper moves it to 3 without changing the
            // text.
            assertEquals(new KeyboardInput.InputState("Tale", 3), keyboard.input.read());
            assertEquals("Tale", ((EditBox) title.getFocused()).getValue());
        } finally {
            L4JAddonsConfig.CONTROLLER_KEYBOARD.set(before);
            minecraft.setScreen(null);
        }
    }

    /**
     * Sets the parent as the current screen first, then opens the keyboard over it. It waits 320
     * ms and returns the keyboard read from minecraft.screen, which must be the skinned
     * replacement for the cast to work.
     */
    private static SkinnedKeyboardScreen<?> open(Minecraft minecraft, Screen parent, Supplier<GuiEventListener> target) throws InterruptedException {
        minecraft.setScreen(parent);
        minecraft.setScreen(new KeyboardScreen(target, parent));
        Thread.sleep(320);
        return (SkinnedKeyboardScreen<?>) minecraft.screen;
    }

    private static void type(SkinnedKeyboardScreen<?> keyboard, String text) {
        // Sends code points rather than chars, so a character outside the Basic Multilingual Plane
        // arrives as one event instead of two surrogate halves.
        text.codePoints().forEach(c -> keyboard.charTyped(new CharacterEvent(c)));
    }

    private static void leftBumper(SkinnedKeyboardScreen<?> keyboard) {
        // Presses the shared binding state, runs one binding tick, then releases it, so each call
        // is one press and the binding is not left held.
        BindingState state = ControllerBinding.LEFT_BUMPER.state();
        state.update(true);
        keyboard.bindingStateTick(state);
        state.update(false);
    }
}
