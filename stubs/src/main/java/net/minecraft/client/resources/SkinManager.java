// Stand-in for Minecraft: looks up player skins. Nothing is downloaded here, so every profile gets
// the default skin.
package net.minecraft.client.resources;

import java.util.function.Supplier;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.player.PlayerSkin;

public class SkinManager {
    public Supplier<PlayerSkin> createLookup(GameProfile profile, boolean requireSecure) {
        return () -> PlayerSkin.DEFAULT;
    }
}
