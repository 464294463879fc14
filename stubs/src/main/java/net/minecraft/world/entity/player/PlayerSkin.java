// Stand-in for Minecraft: a player's skin, named by its texture.
package net.minecraft.world.entity.player;

import net.minecraft.resources.Identifier;

public record PlayerSkin(Identifier body) {
    public static final PlayerSkin DEFAULT = new PlayerSkin(Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png"));
}
