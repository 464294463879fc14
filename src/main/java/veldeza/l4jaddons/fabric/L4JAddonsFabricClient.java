/*
 * Fabric client entry point. It registers the key mapping that cycles potion levels with Fabric's
 * key mapping helper, then runs the client-side setup.
 */
package veldeza.l4jaddons.fabric;

import veldeza.l4jaddons.client.L4JAddonsClient;
import veldeza.l4jaddons.client.features.legacypotions.LegacyPotionCreativeInput;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;

public final class L4JAddonsFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        KeyMappingHelper.registerKeyMapping(LegacyPotionCreativeInput.CYCLE_POTION_LEVEL);
        L4JAddonsClient.init();
    }
}
