/*
 * Tests the Legacy Controls feature reached through the help menu. With the tweak on, Controls
 * opens the controller layout screen, whose buttons apply layouts, invert Y and southpaw. Its O
 * key opens a menu leading to mouse settings, key binds and controller mapping. Other tests check
 * that layout detection falls back to layout one when a binding the layouts share differs, and
 * that the layout screen draws the texture for each diagram mode. restore runs after every test
 * and puts bindings, layout, config, stick input and mouse grab back, because all tests share one
 * game instance.
 */
package veldeza.l4jaddons.client.features.legacycontrols;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static veldeza.l4jaddons.client.Screens.blit;
import static veldeza.l4jaddons.client.Screens.press;
import static veldeza.l4jaddons.client.Screens.texts;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.ControllerDiagramMode;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.legacycontrols.screen.ControllerLayoutScreen;
import veldeza.l4jaddons.config.Tweak;
import wily.factoryapi.FactoryAPI;
import wily.legacy.Legacy4JClient;
import wily.legacy.client.LegacyOptions;
import wily.legacy.client.controller.BindingState;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.controller.LegacyKeyMapping;
import wily.legacy.client.screen.ControllerMappingScreen;
import wily.legacy.client.screen.HelpAndOptionsScreen;
import wily.legacy.client.screen.LegacyKeyMappingScreen;
import wily.legacy.client.screen.OptionsScreen;

class LegacyControlsTest {
    private static String text(String key) {
        return Component.translatable(key).getString();
    }

    @AfterEach
    void restore() {
        Minecraft minecraft = Minecraft.getInstance();
        L4JAddonsConfig.CONTROLLER_DIAGRAM.set(ControllerDiagramMode.XBOX_360);
        LegacyOptions.invertYController.set(false);
        // Drop goes back to RIGHT_BUTTON before the layout is applied, because the fallback test
        // rebinds it.
        LegacyKeyMapping.of(minecraft.options.keyDrop).setBinding(ControllerBinding.RIGHT_BUTTON);
        // Both saves below write the restored values.
        ControllerLayouts.applyLayout(ControllerLayouts.Layout.ONE, false);
        L4JAddonsConfig.setEnabled(Tweak.LEGACY_CONTROLS, false);
        // Zeroes the left stick, which the southpaw test pushed to 1,1.
        ControllerBinding.LEFT_STICK.<BindingState.Axis>state().update(0, 0);
        minecraft.mouseHandler.releaseMouse();
        minecraft.setScreen(null);
    }

    @Test
    void controlsOpenTheLayoutScreenAndSouthpawSwapsTheSticksInGame() throws Exception {
        Minecraft minecraft = Launcher.start();
        L4JAddonsConfig.setEnabled(Tweak.LEGACY_CONTROLS, true);
        HelpAndOptionsScreen help = new HelpAndOptionsScreen(null);
        minecraft.setScreen(help);
        // With the tweak on, the Controls button opens the layout screen.
        press(help, text("controls.title"));
        Screen layouts = assertInstanceOf(ControllerLayoutScreen.class, minecraft.screen);
        assertTrue(texts(layouts).contains("Current Layout: Layout 1"));

        Path options = FactoryAPI.getConfigDirectory().resolve("legacy-client.json");
        // The Legacy4J options file is deleted first, so its presence afterwards proves that
        // choosing a layout saved it.
        Files.deleteIfExists(options);
        press(layouts, "2");
        assertTrue(Files.exists(options));
        // Layout 2 binds jump to the right trigger, and detectLayout must read the bindings back
        // as TWO.
        assertSame(ControllerBinding.RIGHT_TRIGGER, LegacyKeyMapping.of(minecraft.options.keyJump).getBinding());
        assertSame(ControllerLayouts.Layout.TWO, ControllerLayouts.detectLayout());
        assertTrue(texts(layouts).contains("Current Layout: Layout 2"));
        press(layouts, text("legacy.options.invertYController"));
        // Invert Y is written to the Legacy4J options file as soon as it is pressed.
        assertTrue(Files.readString(options).contains("\"invertYController\": true"));
        press(layouts, "Southpaw");
        // Southpaw moves movement onto the right stick, so forward becomes RIGHT_STICK_UP.
        assertSame(ControllerBinding.RIGHT_STICK_UP, LegacyKeyMapping.of(minecraft.options.keyUp).getBinding());
        assertTrue(ControllerLayouts.isSouthpaw());

        // O opens the legacy controls menu: mouse settings, key binds, controller mapping.
        layouts.keyPressed(new KeyEvent(79, 0, 0));
        Screen menu = minecraft.screen;
        press(menu, text("options.mouse_settings.title"));
        OptionsScreen mouse = assertInstanceOf(OptionsScreen.class, minecraft.screen);
        // Only the first three texts are compared, and the child count of 8 pins the rest of the
        // screen.
        assertEquals(List.of(text("options.sensitivity") + ": 100%", text("options.mouseWheelSensitivity") + ": 200%", text("options.invertMouseX")), texts(mouse).subList(0, 3));
        assertEquals(8, mouse.children().size());
        // The menu is set back directly before each press, because each press replaces the current
        // screen.
        minecraft.setScreen(menu);
        press(menu, text("controls.keybinds.title"));
        assertInstanceOf(LegacyKeyMappingScreen.class, minecraft.screen);
        minecraft.setScreen(menu);
        press(menu, text("legacy.options.selectedController"));
        assertInstanceOf(ControllerMappingScreen.class, minecraft.screen);

        // In game the sticks swap, and the left stick turns the camera (inverted Y).
        minecraft.setScreen(null);
        // With southpaw on and no screen open, the controller manager returns each stick's state
        // for the other stick.
        assertSame(ControllerBinding.RIGHT_STICK.state(), Legacy4JClient.controllerManager.getButtonState(ControllerBinding.LEFT_STICK));
        assertSame(ControllerBinding.LEFT_STICK.state(), Legacy4JClient.controllerManager.getButtonState(ControllerBinding.RIGHT_STICK));
        minecraft.mouseHandler.grabMouse();
        minecraft.player.setYRot(0);
        minecraft.player.setXRot(0);
        ControllerBinding.LEFT_STICK.<BindingState.Axis>state().update(1, 1);
        Legacy4JClient.controllerManager.update();
        // The expected turn is (0.5 × 0.6 + 0.2)³ × 7.5 × 0.15 = 0.125 × 1.125 = 0.140625 per
        // update.
        double speed = Math.pow(0.5 * 0.6 + 0.2, 3) * 7.5 * 0.15;
        // Yaw must rise by the turn and pitch must fall by it, with invert Y on.
        assertEquals(List.of((float) speed, (float) -speed), List.of(minecraft.player.getYRot(), minecraft.player.getXRot()));
    }

    @Test
    void layoutDetectionFallsBackToLayoutOneWhenASharedBindingChanged() throws Exception {
        Minecraft minecraft = Launcher.start();
        ControllerLayouts.applyLayout(ControllerLayouts.Layout.THREE, false);
        assertSame(ControllerLayouts.Layout.THREE, ControllerLayouts.detectLayout());
        // Drop is a binding the layouts share, so rebinding it stops layout THREE from matching.
        LegacyKeyMapping.of(minecraft.options.keyDrop).setBinding(ControllerBinding.LEFT_BUTTON);
        // detectLayout falls back to ONE even though ONE itself no longer matches.
        assertSame(ControllerLayouts.Layout.ONE, ControllerLayouts.detectLayout());
        assertFalse(ControllerLayouts.Layout.ONE.matches());
    }

    @Test
    void theLayoutScreenDrawsTheConfiguredControllerDiagram() throws Exception {
        Minecraft minecraft = Launcher.start();
        // Each diagram mode has its own texture, and XBOX_360 uses the file with no suffix.
        for (ControllerDiagramMode diagram : ControllerDiagramMode.values()) {
            L4JAddonsConfig.CONTROLLER_DIAGRAM.set(diagram);
            Screen screen = ControlsScreens.createLayoutScreen(null);
            minecraft.setScreen(screen);
            String texture = "textures/gui/controls/controller" + switch (diagram) {
                case XBOX_360 -> "";
                case XBOX_ONE -> "_xbox_one";
                case PS3 -> "_ps3";
                case PS4 -> "_ps4";
            } + ".png";
            // The 1280x720 scene is drawn at half size on the 640x360 GUI.
            assertEquals(200, blit(screen, "l4jaddons:" + texture).width());
            // The texture is opened from resources to confirm that its height is 270 pixels.
            assertEquals(270, ImageIO.read(minecraft.getResourceManager().open(Identifier.fromNamespaceAndPath("l4jaddons", texture))).getHeight());
        }
    }
}
