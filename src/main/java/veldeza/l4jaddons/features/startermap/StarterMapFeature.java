/*
 * Replaces the first plain map in a server player's inventory whose custom data holds a map_scale
 * entry with a new filled map. The new map is centred on the player's block position and uses the
 * stored scale. Nothing happens when the STARTER_MAP_OPEN tweak is off or no such map is found.
 */
package veldeza.l4jaddons.features.startermap;

import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.config.Tweak;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.component.CustomData;

public final class StarterMapFeature {
    private StarterMapFeature() {
    }

    public static boolean isEnabled() {
        return L4JAddonsCommonConfig.isEnabled(Tweak.STARTER_MAP_OPEN);
    }

    public static void openStarterMap(ServerPlayer player) {
        if (!isEnabled()) {
            return;
        }

        // Slots are scanned in index order and the loop returns after the first match, so only one
        // starter map is converted per call even if several are present.
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!isStarterMap(stack)) {
                continue;
            }

            // The new map takes the same slot as the original, so it stays where the player put
            // it.
            player.getInventory().setItem(slot, createMap(player, scale(stack)));
            return;
        }
    }

    private static ItemStack createMap(ServerPlayer player, byte scale) {
        ServerLevel level = player.level();
        // The two booleans go to MapItem.create's position-tracking and unlimited-tracking flags.
        return MapItem.create(
                level,
                player.getBlockX(),
                player.getBlockZ(),
                scale,
                true,
                false
        );
    }

    private static boolean isStarterMap(ItemStack stack) {
        return stack.is(Items.MAP) && customData(stack).contains("map_scale");
    }

    private static byte scale(ItemStack stack) {
        // A map_scale entry that cannot be read as a byte falls back to scale 0.
        return customData(stack).getByte("map_scale").orElse((byte) 0);
    }

    private static CompoundTag customData(ItemStack stack) {
        // Items with no custom data fall back to the empty component, so isStarterMap sees an
        // empty tag and rejects them instead of failing.
        return stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }
}
