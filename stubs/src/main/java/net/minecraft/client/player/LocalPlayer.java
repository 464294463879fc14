// Stand-in for Minecraft: the player on this client.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;

public class LocalPlayer extends Player {
    public final ClientPacketListener connection = new ClientPacketListener();
    private final PermissionSet permissions = new PermissionSet();
    private final Abilities abilities = new Abilities();
    private boolean scoping;

    public LocalPlayer(ClientLevel level) {
        super(level);
    }

    public PlayerSkin getSkin() {
        return PlayerSkin.DEFAULT;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** Looking through a spyglass. */
    public boolean isScoping() {
        return scoping;
    }

    public void setScoping(boolean scoping) {
        this.scoping = scoping;
    }

    /** Turns the view as mouse or stick movement does: 0.15 degrees a unit, pitch kept within ±90. */
    public void turn(double yRot, double xRot) {
        setYRot(getYRot() + (float) yRot * 0.15F);
        setXRot(Math.max(-90.0F, Math.min(90.0F, getXRot() + (float) xRot * 0.15F)));
    }
}
