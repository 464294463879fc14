/*
 * Calls StarterMapFeature.openStarterMap for each player as soon as PlayerList.placeNewPlayer has
 * finished placing them on the server.
 */
package veldeza.l4jaddons.mixin.startermap;

import veldeza.l4jaddons.features.startermap.StarterMapFeature;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.CommonListenerCookie;
import net.minecraft.server.players.PlayerList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerList.class)
abstract class PlayerListMixin {
    // At TAIL the joining player's starting inventory is in place.
    @Inject(method = "placeNewPlayer", at = @At("TAIL"))
    private void l4jaddons$openStarterMap(Connection connection, ServerPlayer player, CommonListenerCookie cookie, CallbackInfo ci) {
        // No setting is checked here, so this call runs on every join, and any toggle has to be
        // read inside the feature.
        StarterMapFeature.openStarterMap(player);
    }
}
