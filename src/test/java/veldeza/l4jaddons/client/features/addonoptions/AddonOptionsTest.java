/*
 * Checks where the addon options appear in Legacy4J's options screens by comparing each screen's
 * drawn texts, in order, with an expected list. It covers the game section, its advanced screen,
 * advanced graphics, user interface and advanced user interface. It also presses the Lava Spawn
 * Protection toggle and checks that the change reaches l4jaddons-common.json and triggers exactly
 * one storage sync. Translated entries are built through Component.translatable, so the lists
 * follow the loaded language.
 */
package veldeza.l4jaddons.client.features.addonoptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static veldeza.l4jaddons.client.Screens.press;
import static veldeza.l4jaddons.client.Screens.texts;

import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonParser;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.config.Tweak;
import wily.factoryapi.FactoryAPI;
import wily.factoryapi.base.config.FactoryConfig;
import wily.legacy.client.screen.OptionsScreen;

class AddonOptionsTest {
    private static String text(String key) {
        return Component.translatable(key).getString();
    }

    @Test
    void optionsScreensShowTheAddonEntriesAndSyncCommonToggles() throws Exception {
        Minecraft minecraft = Launcher.start();
        OptionsScreen game = OptionsScreen.Section.GAME_OPTIONS.build(null);
        minecraft.setScreen(game);
        // Entry 2 (hints) moved to the top; the advanced screen is built with this screen as parent.
        assertEquals(List.of(text("legacy.options.hints"), text("legacy.options.autoSaveInterval") + ": 1", text("legacy.options.deathMessages")), texts(game));
        OptionsScreen advanced = (OptionsScreen) game.advancedOptionsScreen;
        assertSame(game, advanced.parent);
        // Pressing O on the game options screen must switch to that same advanced screen instance.
        game.keyPressed(new KeyEvent(79, 0, 0));
        assertSame(advanced, minecraft.screen);
        // The gameplay toggles come under their own "Addons: Gameplay" header, ahead of Legacy4J's
        // own advanced entry.
        assertEquals(List.of("Addons: Gameplay", "Lava Spawn Protection", "Legacy Oak Boat", "Open Starter Map", text("legacy.options.lockControlTypeChange")), texts(advanced));

        FactoryConfig.StorageHandler storage = (FactoryConfig.StorageHandler) L4JAddonsCommonConfig.LAVA_SPAWN_PROTECTION.getStorageAccess();
        // The sync count is read before the press, so the check below expects exactly one more.
        int syncs = storage.syncCount();
        try {
            press(advanced, "Lava Spawn Protection");
            String file = Files.readString(FactoryAPI.getConfigDirectory().resolve("l4jaddons-common.json"));
            assertTrue(JsonParser.parseString(file).getAsJsonObject().get("lavaSpawnProtection").getAsBoolean());
            // One press must cause exactly one sync of the common storage.
            assertEquals(syncs + 1, storage.syncCount());
        } finally {
            // The toggle is restored on disk even if an assertion fails, because the common file
            // carries over between tests.
            L4JAddonsCommonConfig.setEnabled(Tweak.LAVA_SPAWN_PROTECTION, false);
        }

        Screen graphics = OptionsScreen.Section.ADVANCED_GRAPHICS.build(null);
        minecraft.setScreen(graphics);
        // Graphics toggles get their own header and come before Legacy4J's cloud option.
        assertEquals(List.of("Addons: Graphics", "TU1 Sky", "Old Glass Rendering", "2D Heads", text("legacy.options.lceClouds")), texts(graphics));
        Screen ui = OptionsScreen.Section.USER_INTERFACE.build(null);
        minecraft.setScreen(ui);
        // The plain user interface screen shows no addon entries, since they all sit in the
        // advanced one.
        assertEquals(List.of(text("legacy.options.hudSize") + ": 3", text("legacy.options.displayHUD")), texts(ui));
        Screen advancedUi = OptionsScreen.Section.ADVANCED_USER_INTERFACE.build(null);
        minecraft.setScreen(advancedUi);
        // Mode options show their current value after a colon, and these are the defaults, for
        // example Xbox 360 for the toast, keyboard and diagram.
        assertEquals(List.of("Addons: User Interface", "Achievement Toast: Xbox 360", "Legacy UI Profile: Legacy4J", "Controller Keyboard: Xbox 360",
                "Controller Diagram: Xbox 360", "Legacy Controls", "Legacy Potion Storage", text("legacy.options.tooltipBoxes"), text("legacy.options.gameTooltips")), texts(advancedUi));
        // Clears the screen so later tests start with none open.
        minecraft.setScreen(null);
    }
}
