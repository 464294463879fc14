/*
 * Keeps the mod's shared on/off toggles in a JSON file in the FactoryAPI config directory. Three
 * boolean options are registered into the storage when the class loads, each defaulting to false.
 * Callers read and write them through Tweak values, which map back to those options. The file is
 * loaded on the first call to init, isEnabled or setEnabled, and every setEnabled saves it at
 * once. The public methods are synchronized on the class, so loading happens only once even with
 * concurrent callers.
 */
package veldeza.l4jaddons.config;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import wily.factoryapi.FactoryAPI;
import wily.factoryapi.base.config.FactoryConfig;
import wily.factoryapi.base.config.FactoryConfigDisplay;

public final class L4JAddonsCommonConfig {
    private static final Path PATH = FactoryAPI.getConfigDirectory().resolve("l4jaddons-common.json");
    private static final FactoryConfig.StorageHandler STORAGE = FactoryConfig.registerCommonStorage(
            Identifier.fromNamespaceAndPath("l4jaddons", "common"),
            new FactoryConfig.StorageHandler(true).withFile(PATH.toFile())
    );
    /**
     * These fields must stay below STORAGE, because option() registers into it while the class is
     * being initialized.
     */
    public static final FactoryConfig<Boolean> LAVA_SPAWN_PROTECTION = option(Tweak.LAVA_SPAWN_PROTECTION, "lava_spawn_protection");
    public static final FactoryConfig<Boolean> OAK_BOAT = option(Tweak.OAK_BOAT, "oak_boat");
    public static final FactoryConfig<Boolean> STARTER_MAP_OPEN = option(Tweak.STARTER_MAP_OPEN, "starter_map_open");
    private static boolean loaded;

    private L4JAddonsCommonConfig() {
    }

    public static synchronized void init() {
        if (loaded) return;
        STORAGE.load();
        loaded = true;
    }

    public static synchronized boolean isEnabled(Tweak tweak) {
        init();
        return FactoryConfig.hasCommonConfigEnabled(option(tweak));
    }

    public static synchronized void setEnabled(Tweak tweak, boolean enabled) {
        init();
        STORAGE.setAndSync(option(tweak), enabled);
        // Saving right after each change means a toggle set at runtime persists without a separate
        // save step.
        STORAGE.save();
    }

    private static FactoryConfig<Boolean> option(Tweak tweak, String label) {
        // The storage key is the Tweak key, and the label is a translation key built from the
        // snake_case name, for example l4jaddons.options.oak_boat.
        return STORAGE.register(FactoryConfig.createBoolean(tweak.key(), FactoryConfigDisplay.createToggle(Component.translatable("l4jaddons.options." + label)), false, value -> {}, STORAGE));
    }

    private static FactoryConfig<Boolean> option(Tweak tweak) {
        return switch (tweak) {
            case LAVA_SPAWN_PROTECTION -> LAVA_SPAWN_PROTECTION;
            case OAK_BOAT -> OAK_BOAT;
            case STARTER_MAP_OPEN -> STARTER_MAP_OPEN;
            // Tweaks with no common option, such as LEGACY_CONTROLS, end up here and throw instead
            // of reading or writing a value.
            default -> throw new IllegalArgumentException("Not a common option: " + tweak.key());
        };
    }
}
