/*
 * Tests the tweak that opens the first starter map when a player joins. join places a new player
 * at (12.7, 64, -3.2) through a PlayerList whose starting items are a plain map and two maps whose
 * custom data holds map_scale 2 and 4. With the tweak on, slot 1 becomes a filled map of scale 2
 * centred on the player's block, while slots 0 and 2 keep the very same stacks. With the tweak
 * off, slot 1 stays the stack that was given.
 */
package veldeza.l4jaddons.features.startermap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.config.Tweak;

class StarterMapTest {
    private final ItemStack plainMap = new ItemStack(Items.MAP);
    /**
     * The map_scale byte in custom data is what the tweak reads as the scale; the plain map has no
     * custom data.
     */
    private final ItemStack firstStarter = starterMap((byte) 2);
    private final ItemStack secondStarter = starterMap((byte) 4);

    @Test
    void theFirstStarterMapBecomesARealMapWhenThePlayerJoins() throws Exception {
        L4JAddonsCommonConfig.setEnabled(Tweak.STARTER_MAP_OPEN, true);
        try {
            ServerPlayer player = join();
            assertSame(plainMap, player.getInventory().getItem(0));
            ItemStack map = player.getInventory().getItem(1);
            assertEquals(Items.FILLED_MAP, map.getItem());
            DataComponents.MapId id = map.get(DataComponents.MAP_ID);
            // Centre x 12 and z -4 are the player's 12.7 and -3.2 rounded down; the scale 2 is
            // taken from the first starter's tag.
            assertEquals(List.of(2, 12, -4), List.of((int) id.scale(), id.centerX(), id.centerZ()));
            // Only the first starter map is opened; the second is still the same object.
            assertSame(secondStarter, player.getInventory().getItem(2));
        } finally {
            L4JAddonsCommonConfig.setEnabled(Tweak.STARTER_MAP_OPEN, false);
        }
    }

    @Test
    void withTheTweakOffTheStartingInventoryStaysAsGiven() throws Exception {
        // The tweak is not enabled here, and the other test turns it off again in finally.
        assertSame(firstStarter, join().getInventory().getItem(1));
    }

    private ServerPlayer join() throws Exception {
        ServerPlayer player = new ServerPlayer(Launcher.start().singleplayerPlayer().level());
        player.setPos(12.7, 64.0, -3.2);
        new PlayerList(List.of(plainMap, firstStarter, secondStarter)).placeNewPlayer(new Connection(), player, new CommonListenerCookie());
        return player;
    }

    private static ItemStack starterMap(byte scale) {
        CompoundTag tag = new CompoundTag();
        tag.putByte("map_scale", scale);
        ItemStack map = new ItemStack(Items.MAP);
        map.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
        return map;
    }
}
