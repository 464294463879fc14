// Stand-in for Minecraft's client: the one instance holding the local player, the client level,
// the open screen and the integrated (singleplayer) server's player.
package net.minecraft.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    private ServerPlayer singleplayerPlayer;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** The integrated server's side of the local player. */
    public ServerPlayer singleplayerPlayer() {
        return singleplayerPlayer;
    }

    public void joinSingleplayer(ServerPlayer serverPlayer, ClientLevel level, LocalPlayer player) {
        this.singleplayerPlayer = serverPlayer;
        this.level = level;
        this.player = player;
    }
}
