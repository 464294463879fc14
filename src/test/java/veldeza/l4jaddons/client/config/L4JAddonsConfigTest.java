/*
 * Tests the client addon config. The two achievement toast tweaks are views of one shared mode,
 * and mode enums read only their exact lowercase strings from JSON. A broken config file makes
 * init throw on every attempt until the file is repaired. The test reaches the private loaded flag
 * by reflection to force a reread from disk, and each test restores what it changed in a finally
 * block.
 */
package veldeza.l4jaddons.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.config.Tweak;
import wily.factoryapi.FactoryAPI;

class L4JAddonsConfigTest {
    @Test
    void bothToastTweaksFollowOneModeAndDisablingTheOtherKeepsIt() throws Exception {
        Launcher.start();
        try {
            // Turning PS3 on switches the shared mode, so the Xbox tweak then reads as off.
            L4JAddonsConfig.setEnabled(Tweak.PS3_TROPHY_TOASTS, true);
            assertTrue(L4JAddonsConfig.isEnabled(Tweak.PS3_TROPHY_TOASTS));
            assertFalse(L4JAddonsConfig.isEnabled(Tweak.XBOX_360_ACHIEVEMENT_TOASTS));
            // Disabling a tweak that is already off leaves the mode at PS3.
            L4JAddonsConfig.setEnabled(Tweak.XBOX_360_ACHIEVEMENT_TOASTS, false);
            assertEquals(AchievementToastMode.PS3, L4JAddonsConfig.achievementToastMode());
            // Disabling the active tweak falls back to L4J, not to the XBOX_360 default.
            L4JAddonsConfig.setEnabled(Tweak.PS3_TROPHY_TOASTS, false);
            assertEquals(AchievementToastMode.L4J, L4JAddonsConfig.achievementToastMode());
        } finally {
            // null clears the stored mode, and the read after the finally block then gives the
            // XBOX_360 default.
            L4JAddonsConfig.setAchievementToastMode(null);
        }
        assertEquals(AchievementToastMode.XBOX_360, L4JAddonsConfig.achievementToastMode());
    }

    @Test
    void onlyKnownStringsReadAsModes() {
        assertEquals(ControllerDiagramMode.PS4, ControllerDiagramMode.fromJson(new JsonPrimitive("ps4")));
        // Matching is case-sensitive, so "PS3" in capitals gives null. A number, a JSON null and a
        // Java null also give null rather than throwing.
        assertNull(AchievementToastMode.fromJson(new JsonPrimitive("PS3")));
        assertNull(AchievementToastMode.fromJson(new JsonPrimitive(1)));
        assertNull(AchievementToastMode.fromJson(JsonNull.INSTANCE));
        assertNull(AchievementToastMode.fromJson(null));
    }

    @Test
    void aFailedLoadIsRetriedAndAChangeSurvivesARestartWithoutReloadingResources() throws Exception {
        Minecraft minecraft = Launcher.start();
        Path file = FactoryAPI.getConfigDirectory().resolve("l4jaddons-client.json");
        // loaded is private, and setting it to false by reflection makes init read the file again.
        Field loaded = L4JAddonsConfig.class.getDeclaredField("loaded");
        loaded.setAccessible(true);
        L4JAddonsConfig.setEnabled(Tweak.OLD_GLASS_RENDERING, true);
        String saved = Files.readString(file);
        try {
            Files.writeString(file, "{ broken");
            loaded.set(null, false);
            // init is called twice to show that a failed load does not mark the config as loaded,
            // so each call retries the broken file.
            assertThrows(RuntimeException.class, L4JAddonsConfig::init);
            assertThrows(RuntimeException.class, L4JAddonsConfig::init);
            Files.writeString(file, saved);
            // This changes only the in-memory value. Because loaded is still false, the next read
            // reloads the file, where the saved value is true.
            L4JAddonsConfig.OLD_GLASS_RENDERING.set(false);
            int reloads = minecraft.resourceReloads();
            assertTrue(L4JAddonsConfig.isEnabled(Tweak.OLD_GLASS_RENDERING));
            // Reloading the config from disk must not start a resource reload.
            assertEquals(reloads, minecraft.resourceReloads());
        } finally {
            L4JAddonsConfig.setEnabled(Tweak.OLD_GLASS_RENDERING, false);
        }
    }
}
