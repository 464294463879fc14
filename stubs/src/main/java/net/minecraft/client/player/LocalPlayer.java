// Stand-in for Minecraft: the player on this client.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection = new ClientPacketListener();
    private final PermissionSet permissions = new PermissionSet();
    private final Abilities abilities = new Abilities();

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public Abilities getAbilities() {
        return abilities;
    }
}
