/*
 * Fabric entry point that runs the mod's shared setup when the loader initializes mods.
 */
package veldeza.l4jaddons.fabric;

import veldeza.l4jaddons.L4JAddons;

import net.fabricmc.api.ModInitializer;

public final class L4JAddonsFabric implements ModInitializer {
    @Override
    public void onInitialize() {
        L4JAddons.init();
    }
}
