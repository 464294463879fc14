/*
 * Runs the shared setup in a fixed order: the common config first, then sounds, then the lava
 * spawn protection and oak boat features, so the features start only after config and sounds
 * exist.
 */
package veldeza.l4jaddons;

import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.features.lavaspawnprotection.LavaSpawnProtectionFeature;
import veldeza.l4jaddons.features.oakboat.OakBoatFeature;
import veldeza.l4jaddons.sound.L4JAddonsSounds;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class L4JAddons {
    public static final String MOD_ID = "l4jaddons";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private L4JAddons() {
    }

    public static void init() {
        L4JAddonsCommonConfig.init();
        L4JAddonsSounds.init();
        LavaSpawnProtectionFeature.init();
        OakBoatFeature.init();
    }
}
