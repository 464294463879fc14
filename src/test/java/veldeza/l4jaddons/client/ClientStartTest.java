/*
 * Tests client start-up by calling Launcher.start and then checking several pieces of shared
 * state. These are the potion key mapping, the l4jaddons-client.json file, Legacy4J's reset hooks
 * and option storage, option presets, the keyboard predictor and the lava warning screen.
 * clientFile rereads the JSON on each call, so each assertion sees what is on disk at that moment.
 * Tests that change bindings, files or screens restore them in finally blocks, because the game
 * instance and config files carry over between tests.
 */
package veldeza.l4jaddons.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.ControllerKeyboardMode;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.features.legacypotions.LegacyPotionCreativeInput;
import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPredictor;
import veldeza.l4jaddons.features.lavaspawnprotection.LavaSpawnProtectionPackets;
import wily.factoryapi.FactoryAPI;
import wily.factoryapi.base.network.CommonNetwork;
import wily.legacy.Legacy4JClient;
import wily.legacy.client.LegacyOptions;
import wily.legacy.client.OptionsPreset;
import wily.legacy.client.controller.ControllerBinding;
import wily.legacy.client.screen.ConfirmationScreen;

class ClientStartTest {
    /**
     * Reads the file again on every call rather than caching it, so a write just before is
     * visible.
     */
    private static JsonObject clientFile() throws Exception {
        return JsonParser.parseString(Files.readString(FactoryAPI.getConfigDirectory().resolve("l4jaddons-client.json"))).getAsJsonObject();
    }

    @Test
    void startRegistersTheKeyTheConfigTheResetHookAndThePresetOptions() throws Exception {
        Launcher.start();
        assertTrue(KeyMappingHelper.registered().contains(LegacyPotionCreativeInput.CYCLE_POTION_LEVEL));
        assertSame(ControllerBinding.LEFT_TRIGGER, LegacyPotionCreativeInput.CYCLE_POTION_LEVEL.getDefaultBinding());
        assertEquals("l4j", clientFile().get("legacyUiProfile").getAsString());
        // init is called a second time to show the reset hook is added only once, and the count
        // stays at 1.
        assertEquals(1, Legacy4JClient.whenResetOptions.size());
        L4JAddonsClient.init();
        assertEquals(1, Legacy4JClient.whenResetOptions.size());
        // Each addon option must sit in Legacy4J's client storage so that presets and resets can
        // reach it.
        for (String key : new String[]{"achievementToast", "controllerKeyboard", "controllerDiagram", "legacyUiProfile", "legacyControls", "oldGlassRendering", "twoDHeads", "tu1Sky", "legacyPotionCreativeStorage"}) {
            assertTrue(LegacyOptions.CLIENT_STORAGE.configMap.containsKey(key), key);
        }
    }

    @Test
    void anExistingControllerBindingIsKept() throws Exception {
        Launcher.start();
        // A binding set before init must survive init rather than being overwritten by the
        // LEFT_TRIGGER default.
        LegacyPotionCreativeInput.CYCLE_POTION_LEVEL.setBinding(ControllerBinding.UP_BUTTON);
        try {
            LegacyPotionCreativeInput.init();
            assertSame(ControllerBinding.UP_BUTTON, LegacyPotionCreativeInput.CYCLE_POTION_LEVEL.getBinding());
        } finally {
            LegacyPotionCreativeInput.CYCLE_POTION_LEVEL.setBinding(ControllerBinding.LEFT_TRIGGER);
        }
    }

    @Test
    void presetsSaveTheSharedOptionsAndResetRestoresThem() throws Exception {
        Launcher.start();
        Path file = FactoryAPI.getConfigDirectory().resolve("l4jaddons-client.json");
        try {
            // Emptying the file lets the next step show that a preset naming no addon option
            // leaves the addon file untouched.
            Files.writeString(file, "{}");
            new OptionsPreset("other", Map.of("invertYController", true)).applyAndSave();
            assertEquals("{}", Files.readString(file));

            // A preset that names addon options writes them to the addon file, for example
            // controllerKeyboard as ps3 and tu1Sky as true.
            new OptionsPreset("ps3", Map.of("controllerKeyboard", ControllerKeyboardMode.PS3, "tu1Sky", true)).applyAndSave();
            assertEquals("ps3", clientFile().get("controllerKeyboard").getAsString());
            assertTrue(clientFile().get("tu1Sky").getAsBoolean());
            // Polls ready every 50 ms for up to 60 seconds, then queries anyway, so a predictor
            // that never becomes ready fails at the assertions below.
            long deadline = System.currentTimeMillis() + 60_000;
            while (!KeyboardPredictor.ready() && System.currentTimeMillis() < deadline) Thread.sleep(50);
            // For the prefix hel the suggestions must include help and number at most five.
            KeyboardPredictor.PredictionSet predictions = KeyboardPredictor.suggest("hel", 3);
            assertTrue(predictions.suggestions().contains("help"), predictions.toString());
            assertTrue(predictions.suggestions().size() <= 5);
        } finally {
            // The reset runs in finally so that defaults come back even on failure. The checks
            // after it expect controllerKeyboard xbox_360, tu1Sky false and invertYController
            // false.
            Legacy4JClient.resetOptions(Minecraft.getInstance());
        }
        assertEquals("xbox_360", clientFile().get("controllerKeyboard").getAsString());
        assertFalse(clientFile().get("tu1Sky").getAsBoolean());
        assertFalse(LegacyOptions.invertYController.get());
    }

    @Test
    void theLavaWarningOpensOverTheCurrentScreenAndReturnsToIt() throws Exception {
        Minecraft minecraft = Launcher.start();
        // Screen is abstract, so an empty anonymous subclass stands in as the screen that was
        // open.
        Screen current = new Screen(Component.literal("game menu")) {
        };
        minecraft.setScreen(current);
        // Sending the payload to the single-player player makes minecraft.screen the warning right
        // away, which the cast on the next line relies on.
        CommonNetwork.sendToPlayer(minecraft.singleplayerPlayer(), LavaSpawnProtectionPackets.WarningPayload.INSTANCE);
        ConfirmationScreen warning = (ConfirmationScreen) minecraft.screen;
        assertEquals("Spawn Protection", warning.getTitle().getString());
        // Pressing OK must bring back the screen that was open before, not close to the game.
        warning.pressOk();
        assertSame(current, minecraft.screen);
        // Clears the screen so the next test starts with none open.
        minecraft.setScreen(null);
    }
}
