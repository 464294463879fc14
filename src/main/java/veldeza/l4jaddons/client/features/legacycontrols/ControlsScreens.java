/*
 * Builds the controls menu: a list screen with buttons for mouse settings, key bindings and
 * controller mapping, plus a factory for the controller layout screen. Each button opens its
 * screen with the list screen as parent, so going back returns to the list. Mouse settings are an
 * options screen holding a centered panel that lists sensitivity sliders and mouse toggles.
 */
package veldeza.l4jaddons.client.features.legacycontrols;

import veldeza.l4jaddons.client.features.legacycontrols.screen.ControllerLayoutScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import wily.factoryapi.base.ArbitrarySupplier;
import wily.legacy.client.LegacyOptions;
import wily.legacy.client.screen.ControllerMappingScreen;
import wily.legacy.client.screen.LegacyKeyMappingScreen;
import wily.legacy.client.screen.OptionsScreen;
import wily.legacy.client.screen.Panel;
import wily.legacy.client.screen.RenderableVListScreen;

public final class ControlsScreens {
    private static final Component TITLE = Component.translatable("controls.title");
    private static final Component MOUSE_TITLE = Component.translatable("options.mouse_settings.title");

    private ControlsScreens() {
    }

    public static Screen createLayoutScreen(Screen parent) {
        return new ControllerLayoutScreen(parent);
    }

    public static void openLegacyControls(Minecraft minecraft, Screen parent) {
        minecraft.setScreen(createLegacyControls(parent));
    }

    /**
     * list.getScreen() is read when a button is clicked, so the list screen itself becomes the
     * parent of the screen it opens.
     */
    private static Screen createLegacyControls(Screen parent) {
        return new RenderableVListScreen(parent, TITLE, list -> list.addRenderables(
                Button.builder(MOUSE_TITLE, button -> Minecraft.getInstance().setScreen(createMouseSettings(list.getScreen()))).build(),
                Button.builder(Component.translatable("controls.keybinds.title"), button -> Minecraft.getInstance().setScreen(new LegacyKeyMappingScreen(list.getScreen()))).build(),
                Button.builder(Component.translatable("legacy.options.selectedController"), button -> Minecraft.getInstance().setScreen(new ControllerMappingScreen(list.getScreen()))).build()));
    }

    /**
     * The sections are wrapped in an ArrayList because List.of gives an unmodifiable list. Each
     * entry is a lambda run against the built screen to add its widgets, so the options are read
     * from the game's options when that lambda runs.
     */
    private static Screen createMouseSettings(Screen parent) {
        return new OptionsScreen(parent,
                new OptionsScreen.Section(MOUSE_TITLE, screen -> Panel.centered(screen, 250, 130), new ArrayList<>(List.of(
                        screen -> screen.getRenderableVList().addMultSliderOption(LegacyOptions.of(Minecraft.getInstance().options.sensitivity()), 2.0),
                        screen -> screen.getRenderableVList().addMultSliderOption(LegacyOptions.of(Minecraft.getInstance().options.mouseWheelSensitivity()), 2.0),
                        screen -> screen.getRenderableVList().addOptions(
                                LegacyOptions.of(Minecraft.getInstance().options.invertMouseX()),
                                LegacyOptions.of(Minecraft.getInstance().options.invertMouseY()),
                                LegacyOptions.of(Minecraft.getInstance().options.discreteMouseScroll()),
                                LegacyOptions.of(Minecraft.getInstance().options.touchscreen()),
                                LegacyOptions.cursorAtFirstInventorySlot,
                                LegacyOptions.systemCursor)
                )), ArbitrarySupplier.empty()));
    }
}
