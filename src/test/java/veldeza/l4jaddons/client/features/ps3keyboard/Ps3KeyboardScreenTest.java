/*
 * Tests the PS3 controller keyboard. With CONTROLLER_KEYBOARD set to PS3, opening Legacy4J's
 * KeyboardScreen for a focused edit box yields a Ps3KeyboardScreen. The test draws it to check the
 * direction of the arrow keys and types a word start to get predictions from KeyboardPredictor. It
 * then takes the second prediction with the arrow keys and closes back to the parent screen. The
 * finally block restores the keyboard mode and clears the screen.
 */
package veldeza.l4jaddons.client.features.ps3keyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.Screens;
import veldeza.l4jaddons.client.config.ControllerKeyboardMode;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPredictor;
import veldeza.l4jaddons.sound.L4JAddonsSounds;
import wily.legacy.client.screen.KeyboardScreen;
import wily.legacy.util.client.LegacySoundUtil;

class Ps3KeyboardScreenTest {
    @Test
    void typesAWordStartAndAChosenPredictionReplacesIt() throws Exception {
        Minecraft minecraft = Launcher.start();
        // The current mode is saved so the finally block can put it back.
        ControllerKeyboardMode before = L4JAddonsConfig.controllerKeyboard();
        EditBox box = new EditBox(minecraft.font, 0, 0, 200, 20, Component.empty());
        Screen parent = new Screen(Component.literal("Rename Item")) {
            @Override
            protected void init() {
                // The box is focused when the parent builds itself, so the keyboard has a target
                // to type into.
                setFocused(addRenderableWidget(box));
            }
        };
        try {
            L4JAddonsConfig.CONTROLLER_KEYBOARD.set(ControllerKeyboardMode.PS3);
            minecraft.setScreen(parent);
            // With the PS3 mode set, the screen that becomes current is a Ps3KeyboardScreen, which
            // the next line checks.
            minecraft.setScreen(new KeyboardScreen(() -> box, parent));
            Ps3KeyboardScreen keyboard = assertInstanceOf(Ps3KeyboardScreen.class, minecraft.screen);
            // Waits for the predictor to load, for up to 600 × 50 ms = 30 seconds.
            for (int i = 0; i < 600 && !KeyboardPredictor.ready(); i++) Thread.sleep(50);
            Thread.sleep(280);

            // The arrow texture points up, so after the turn about the key centre the top-left corner
            // of the left and right keys' arrows lies on the side they point to.
            List<GuiGraphicsExtractor.Drawn> drawn = Screens.draw(keyboard);
            List<Integer> arrowSides = new ArrayList<>();
            // The draw right after each wide gray key is its arrow. The sign of the arrow's x
            // minus the key's centre gives -1 for left and +1 for right.
            for (int i = 1; i < drawn.size() && arrowSides.size() < 4; i++) {
                GuiGraphicsExtractor.Drawn key = drawn.get(i - 1);
                if (key.what().endsWith("key_wide_gray.png")) arrowSides.add(Integer.signum(drawn.get(i).x() - (key.x() + key.width() / 2)));
            }
            // The third and fourth wide gray keys are expected to be the left and right arrows.
            assertEquals(List.of(-1, 1), arrowSides.subList(2, 4));

            "hel".codePoints().forEach(c -> keyboard.charTyped(new CharacterEvent(c)));
            // Typing plays the PS3 select sound as the most recent sound.
            assertEquals(LegacySoundUtil.played().get(LegacySoundUtil.played().size() - 1).sound(), L4JAddonsSounds.PS3_KEYBOARD_SELECT);
            List<String> offered = keyboard.currentPredictions().suggestions();
            // At least two suggestions are needed for the Down press to pick the second one, and
            // each must extend "hel" rather than equal it.
            assertTrue(offered.size() >= 2 && offered.stream().allMatch(word -> word.startsWith("hel") && !word.equals("hel")), offered::toString);

            // Right from the last column enters the prediction list; Down picks the second word.
            for (int i = 0; i < 9; i++) press(keyboard, GLFW.GLFW_KEY_RIGHT);
            // Down then Enter takes the second suggestion, which replaces the typed "hel" in the
            // box and leaves the cursor at its end.
            press(keyboard, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_ENTER);
            assertEquals(offered.get(1), box.getValue());
            assertEquals(box.getValue().length(), box.getCursorPosition());
            // Once a word is chosen, the prediction list is rebuilt.
            assertNotEquals(offered, keyboard.currentPredictions().suggestions());

            press(keyboard, GLFW.GLFW_KEY_ESCAPE);
            // Closing finishes on a later tick, so the test waits and ticks before checking that
            // the parent is shown again.
            Thread.sleep(200);
            keyboard.tick();
            assertSame(parent, minecraft.screen);
        } finally {
            L4JAddonsConfig.CONTROLLER_KEYBOARD.set(before);
            minecraft.setScreen(null);
        }
    }

    /**
     * Sends each key in order as a press with zero scancode and modifiers.
     */
    private static void press(Ps3KeyboardScreen keyboard, int... keys) {
        for (int key : keys) keyboard.keyPressed(new KeyEvent(key, 0, 0));
    }
}
