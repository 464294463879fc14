/*
 * Starts the common side through the launcher in each test, then reads l4jaddons-common.json from
 * the FactoryAPI config directory along with the game registries. One test checks that start
 * registers the mod's sound events and network payloads and writes a three-key common config. The
 * other checks that a toggle reaches the file right away and that the common config rejects a
 * tweak it does not own.
 */
package veldeza.l4jaddons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.config.Tweak;
import wily.factoryapi.FactoryAPI;
import wily.factoryapi.base.network.CommonNetwork;

class CommonStartTest {
    @Test
    void startRegistersSoundsPayloadsAndWritesTheCommonConfig() throws Exception {
        Launcher.start();
        Path file = FactoryAPI.getConfigDirectory().resolve("l4jaddons-common.json");
        JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        // The common file holds exactly three entries, so adding a common tweak changes this
        // count.
        assertEquals(3, json.size());
        // Only ids in the l4jaddons namespace are counted, so vanilla sounds do not affect the 14.
        assertEquals(14, BuiltInRegistries.SOUND_EVENT.keySet().stream().filter(id -> id.getNamespace().equals("l4jaddons")).count());
        assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(Identifier.fromNamespaceAndPath("l4jaddons", "trophy.unlocked")));
        assertTrue(CommonNetwork.registered().containsKey(Identifier.fromNamespaceAndPath("l4jaddons", "lava_spawn_warning")));
        // break_oak_boat must be registered as a client-to-server payload.
        assertTrue(CommonNetwork.registered().get(Identifier.fromNamespaceAndPath("l4jaddons", "break_oak_boat")).clientToServer());
    }

    @Test
    void aToggleIsWrittenToDiskAndOnlyCommonTweaksAreAccepted() throws Exception {
        Launcher.start();
        // setEnabled writes through to disk, so the file can be read straight after it without a
        // separate save.
        L4JAddonsCommonConfig.setEnabled(Tweak.STARTER_MAP_OPEN, true);
        try {
            JsonObject json = JsonParser.parseString(Files.readString(FactoryAPI.getConfigDirectory().resolve("l4jaddons-common.json"))).getAsJsonObject();
            assertTrue(json.get("starterMapOpen").getAsBoolean());
            assertTrue(L4JAddonsCommonConfig.isEnabled(Tweak.STARTER_MAP_OPEN));
        } finally {
            // The toggle is reset even when an assertion fails, because the config file outlives
            // this test.
            L4JAddonsCommonConfig.setEnabled(Tweak.STARTER_MAP_OPEN, false);
        }
        assertFalse(L4JAddonsCommonConfig.isEnabled(Tweak.STARTER_MAP_OPEN));
        // TU1_SKY is not one of the common tweaks, so asking the common config about it throws
        // rather than returning false.
        assertThrows(IllegalArgumentException.class, () -> L4JAddonsCommonConfig.isEnabled(Tweak.TU1_SKY));
    }
}
