// Stand-in for Minecraft: the server's player list. A joining player gets the starting inventory,
// slot by slot.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.world.item.ItemStack;

public class PlayerList {
    private final List<ItemStack> startingInventory;

    public PlayerList(List<ItemStack> startingInventory) {
        this.startingInventory = startingInventory;
    }

    public void placeNewPlayer(Connection connection, ServerPlayer player, CommonListenerCookie cookie) {
        for (int slot = 0; slot < startingInventory.size(); slot++) {
            player.getInventory().setItem(slot, startingInventory.get(slot));
        }
    }
}
