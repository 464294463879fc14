/*
 * In Xbox 360 mode, opening the Legacy KeyboardScreen brings up Xbox360KeyboardScreen instead.
 * That screen edits the parent's focused EditBox through typed characters, key navigation and the
 * bumpers. It draws the parent's title, plays its own four sounds, and closes back to the parent
 * only after a delay. Switching to L4JS mode leaves the plain KeyboardScreen. The finally block
 * restores the config and clears the screen.
 */
package veldeza.l4jaddons.client.features.xbox360keyboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.stream.Collectors;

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
import veldeza.l4jaddons.client.config.ControllerKeyboardMode;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.sound.L4JAddonsSounds;
import wily.legacy.client.controller.BindingState;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.screen.KeyboardScreen;
import wily.legacy.util.client.LegacySoundUtil;

class Xbox360KeyboardScreenTest {
    @Test
    void replacesLegacyKeyboardTypesIntoTheEditBoxAndClosesToTheParent() throws Exception {
        Minecraft minecraft = Launcher.start();
        ControllerKeyboardMode before = L4JAddonsConfig.controllerKeyboard();
        EditBox box = new EditBox(minecraft.font, 0, 0, 200, 20, Component.empty());
        // The parent focuses the shared box in init, and its title is expected among the
        // keyboard's drawn text.
        Screen parent = new Screen(Component.literal("Create New World")) {
            @Override
            protected void init() {
                setFocused(addRenderableWidget(box));
            }
        };
        try {
            L4JAddonsConfig.CONTROLLER_KEYBOARD.set(ControllerKeyboardMode.XBOX_360);
            minecraft.setScreen(parent);
            minecraft.setScreen(new KeyboardScreen(() -> box, parent));
            // assertInstanceOf also returns the screen already cast.
            Xbox360KeyboardScreen keyboard = assertInstanceOf(Xbox360KeyboardScreen.class, minecraft.screen);
            // Only sounds played after this point are compared at the end.
            int soundsBefore = LegacySoundUtil.played().size();
            Thread.sleep(320);

            keyboard.charTyped(new CharacterEvent('h'));
            keyboard.charTyped(new CharacterEvent('i'));
            // Down then Enter adds "q" to the "hi" typed above.
            press(keyboard, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_ENTER);
            // Enter between the two Shift presses adds a capital "Q".
            press(keyboard, GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_LEFT_SHIFT);
            // Each bracket press moves the selection before Enter, adding "-" and then "ê".
            press(keyboard, GLFW.GLFW_KEY_LEFT_BRACKET, GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_RIGHT_BRACKET, GLFW.GLFW_KEY_ENTER);
            assertEquals("hiqQ-ê", box.getValue());
            press(keyboard, GLFW.GLFW_KEY_BACKSPACE, GLFW.GLFW_KEY_SPACE);
            bumper(keyboard, ControllerBinding.LEFT_BUMPER);
            bumper(keyboard, ControllerBinding.LEFT_BUMPER);
            keyboard.charTyped(new CharacterEvent('x'));
            // Backspace removes "ê" and Space gives "hiqQ- " with the cursor at 6. Two bumper
            // presses move the cursor to 4, and "x" goes in there, leaving the cursor at 5.
            assertEquals("hiqQx- ", box.getValue());
            assertEquals(5, box.getCursorPosition());

            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(640, 360);
            // The keyboard's state is extracted into a 640 by 360 graphics target, and the
            // parent's title must be among what was drawn.
            keyboard.extractRenderState(graphics, 0, 0, 0.0F);
            assertTrue(graphics.drawn().stream().anyMatch(drawn -> drawn.what().equals("Create New World")));

            Set<Object> sounds = LegacySoundUtil.played().subList(soundsBefore, LegacySoundUtil.played().size()).stream().map(LegacySoundUtil.Played::sound).collect(Collectors.toSet());
            // Exactly these four sounds must have played; as a set, repeats do not count.
            assertEquals(Set.of(L4JAddonsSounds.XBOX360_KEYBOARD_SELECT, L4JAddonsSounds.XBOX360_KEYBOARD_FOCUS, L4JAddonsSounds.XBOX360_KEYBOARD_TOGGLE, L4JAddonsSounds.XBOX360_KEYBOARD_BACK), sounds);

            press(keyboard, GLFW.GLFW_KEY_ESCAPE);
            keyboard.tick();
            // Escape does not close the keyboard straight away; it is still the screen after one
            // tick.
            assertSame(keyboard, minecraft.screen);
            Thread.sleep(220);
            keyboard.tick();
            // After 220 ms the next tick returns to the parent, and the edited text remains in the
            // box.
            assertSame(parent, minecraft.screen);
            assertEquals("hiqQx- ", box.getValue());

            L4JAddonsConfig.CONTROLLER_KEYBOARD.set(ControllerKeyboardMode.L4JS);
            minecraft.setScreen(new KeyboardScreen(() -> box, parent));
            // In L4JS mode the game's own KeyboardScreen class stays open.
            assertEquals(KeyboardScreen.class, minecraft.screen.getClass());
        } finally {
            L4JAddonsConfig.CONTROLLER_KEYBOARD.set(before);
            minecraft.setScreen(null);
        }
    }

    /**
     * Sends the keys in order, each as its own key-pressed event.
     */
    private static void press(Xbox360KeyboardScreen keyboard, int... keys) {
        for (int key : keys) keyboard.keyPressed(new KeyEvent(key, 0, 0));
    }

    /**
     * Presses the binding, runs one binding tick, then releases it, so each call counts as a
     * single press.
     */
    private static void bumper(Xbox360KeyboardScreen keyboard, ControllerBinding<BindingState> binding) {
        BindingState state = binding.state();
        state.update(true);
        keyboard.bindingStateTick(state);
        state.update(false);
    }
}
