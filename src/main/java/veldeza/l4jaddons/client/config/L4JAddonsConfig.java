/*
 * Holds the client settings stored in l4jaddons-client.json. Enum cycle options and boolean
 * toggles are registered with one storage handler when the class loads, and init reads the file
 * lazily on first use. Tweak queries go three ways: the two toast tweaks read and write the single
 * toast mode, the lava spawn, oak boat and starter map tweaks go to the common config, and the
 * rest map to client toggles. Changes are saved at once, and public methods are synchronized on
 * the class so that load, read and save never interleave.
 */
package veldeza.l4jaddons.client.config;

import com.mojang.serialization.Codec;

import veldeza.l4jaddons.client.features.sharedkeyboard.KeyboardPredictor;
import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.config.Tweak;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import wily.factoryapi.FactoryAPI;
import wily.factoryapi.base.config.FactoryConfig;
import wily.factoryapi.base.config.FactoryConfigControl;
import wily.factoryapi.base.config.FactoryConfigDisplay;
import wily.legacy.client.LegacyOptions;

public final class L4JAddonsConfig {
    /**
     * Values are cached once so each cycle control indexes a fixed array whose order matches each
     * constant's ordinal.
     */
    private static final AchievementToastMode[] ACHIEVEMENT_TOAST_MODES = AchievementToastMode.values();
    private static final ControllerKeyboardMode[] CONTROLLER_KEYBOARD_MODES = ControllerKeyboardMode.values();
    private static final ControllerDiagramMode[] CONTROLLER_DIAGRAM_MODES = ControllerDiagramMode.values();
    private static final LegacyUiProfile[] LEGACY_UI_PROFILES = LegacyUiProfile.values();

    private static final Path PATH = FactoryAPI.getConfigDirectory().resolve("l4jaddons-client.json");
    private static final FactoryConfig.StorageHandler STORAGE = new FactoryConfig.StorageHandler(false).withFile(PATH.toFile());

    /**
     * Each option is stored under its camelCase key and labelled with the snake_case name after
     * l4jaddons.options.; the toast default is XBOX_360.
     */
    public static final FactoryConfig<AchievementToastMode> ACHIEVEMENT_TOAST = cycle("achievementToast", "achievement_toast", AchievementToastMode.XBOX_360, AchievementToastMode.CODEC, ACHIEVEMENT_TOAST_MODES, ConfigOptionValue::label);
    public static final FactoryConfig<ControllerKeyboardMode> CONTROLLER_KEYBOARD = cycle("controllerKeyboard", "controller_keyboard", ControllerKeyboardMode.XBOX_360, ControllerKeyboardMode.CODEC, CONTROLLER_KEYBOARD_MODES, ConfigOptionValue::label);
    public static final FactoryConfig<ControllerDiagramMode> CONTROLLER_DIAGRAM = cycle("controllerDiagram", "controller_diagram", ControllerDiagramMode.XBOX_360, ControllerDiagramMode.CODEC, CONTROLLER_DIAGRAM_MODES, ConfigOptionValue::label);
    /**
     * This is the only option with a tooltip, and the tooltip warns when a TU profile is chosen.
     */
    public static final FactoryConfig<LegacyUiProfile> LEGACY_UI_PROFILE = cycle("legacyUiProfile", "legacy_ui_profile", LegacyUiProfile.L4J, LegacyUiProfile.CODEC, LEGACY_UI_PROFILES, ConfigOptionValue::label, L4JAddonsConfig::legacyUiProfileTooltip);
    public static final FactoryConfig<Boolean> LEGACY_CONTROLS = tweak(Tweak.LEGACY_CONTROLS, "legacy_controls");
    public static final FactoryConfig<Boolean> OLD_GLASS_RENDERING = tweak(Tweak.OLD_GLASS_RENDERING, "old_glass_rendering");
    /**
     * Toggling 2D heads reloads resource packs, except while the file is being read.
     */
    public static final FactoryConfig<Boolean> TWO_D_HEADS = tweak(Tweak.TWO_D_HEADS, "two_d_heads", value -> reloadResources());
    public static final FactoryConfig<Boolean> TU1_SKY = tweak(Tweak.TU1_SKY, "tu1_sky");
    /**
     * There is no Tweak constant for this option, so it is registered directly with its own key, a
     * default of false and an empty change callback.
     */
    public static final FactoryConfig<Boolean> LEGACY_POTION_CREATIVE_STORAGE = STORAGE.register(FactoryConfig.createBoolean("legacyPotionCreativeStorage", FactoryConfigDisplay.createToggle(Component.translatable("l4jaddons.options.legacy_potion_creative_storage")), false, value -> {
    }, STORAGE));

    /**
     * Set only after the load and the preset registration finish; if STORAGE.load throws, it stays
     * false and the next call tries again.
     */
    private static boolean loaded;
    /**
     * True only while STORAGE.load runs, so change callbacks can tell a file load from a user
     * edit.
     */
    private static boolean loading;
    private static boolean registeredLegacyOptionPresetOptions;

    private L4JAddonsConfig() {
    }

    /**
     * The common config is set up first. The loading flag is cleared in finally, so a failed load
     * cannot leave resource reloads switched off. Reentry from the synchronized accessors is
     * allowed because the monitor is reentrant.
     */
    public static synchronized void init() {
        if (loaded) {
            return;
        }
        L4JAddonsCommonConfig.init();
        loading = true;
        try {
            STORAGE.load();
        } finally {
            loading = false;
        }
        registerLegacyOptionPresetOptions();
        loaded = true;
    }

    /**
     * The toast tweaks compare against the one toast mode: with mode PS3, the trophy tweak is true
     * and the Xbox tweak is false. Any other tweak that is not one of the four client toggles
     * makes clientTweak throw IllegalArgumentException.
     */
    public static synchronized boolean isEnabled(Tweak tweak) {
        return switch (tweak) {
            case PS3_TROPHY_TOASTS -> achievementToastMode() == AchievementToastMode.PS3;
            case XBOX_360_ACHIEVEMENT_TOASTS -> achievementToastMode() == AchievementToastMode.XBOX_360;
            case LAVA_SPAWN_PROTECTION, OAK_BOAT, STARTER_MAP_OPEN -> L4JAddonsCommonConfig.isEnabled(tweak);
            default -> clientTweak(tweak).get();
        };
    }

    /**
     * Enabling a toast tweak selects its mode. Disabling it drops to L4J only when that mode is
     * the current one, so with XBOX_360 active, disabling the PS3 tweak keeps XBOX_360. Common
     * tweaks are passed to the common config without writing this file.
     */
    public static synchronized void setEnabled(Tweak tweak, boolean enabled) {
        switch (tweak) {
            case PS3_TROPHY_TOASTS -> setAchievementToastMode(enabled ? AchievementToastMode.PS3 : resetToastMode(AchievementToastMode.PS3));
            case XBOX_360_ACHIEVEMENT_TOASTS -> setAchievementToastMode(enabled ? AchievementToastMode.XBOX_360 : resetToastMode(AchievementToastMode.XBOX_360));
            case LAVA_SPAWN_PROTECTION, OAK_BOAT, STARTER_MAP_OPEN -> L4JAddonsCommonConfig.setEnabled(tweak, enabled);
            default -> {
                init();
                clientTweak(tweak).set(enabled);
                STORAGE.save();
            }
        }
    }

    /**
     * Each getter calls init first, so values come from the file even if nothing loaded it
     * earlier.
     */
    public static synchronized ControllerKeyboardMode controllerKeyboard() {
        init();
        return CONTROLLER_KEYBOARD.get();
    }

    public static synchronized ControllerDiagramMode controllerDiagram() {
        init();
        return CONTROLLER_DIAGRAM.get();
    }

    public static synchronized LegacyUiProfile legacyUiProfile() {
        init();
        return LEGACY_UI_PROFILE.get();
    }

    public static synchronized AchievementToastMode achievementToastMode() {
        init();
        return ACHIEVEMENT_TOAST.get();
    }

    public static synchronized boolean legacyPotionCreativeStorage() {
        init();
        return LEGACY_POTION_CREATIVE_STORAGE.get();
    }

    /**
     * A null profile falls back to L4J, the registered default.
     */
    public static synchronized void setLegacyUiProfile(LegacyUiProfile profile) {
        init();
        LEGACY_UI_PROFILE.set(profile == null ? LegacyUiProfile.L4J : profile);
        STORAGE.save();
    }

    /**
     * A null mode falls back to XBOX_360, the registered default.
     */
    public static synchronized void setAchievementToastMode(AchievementToastMode mode) {
        init();
        ACHIEVEMENT_TOAST.set(mode == null ? AchievementToastMode.XBOX_360 : mode);
        STORAGE.save();
    }

    /**
     * Resets the storage to its registered defaults and writes the file; L4JAddonsClient runs this
     * when Legacy4J options are reset.
     */
    public static synchronized void resetToDefaults() {
        init();
        STORAGE.reset();
        STORAGE.save();
    }

    /**
     * Saves only when the given Legacy4J option map holds at least one of this class's keys, then
     * warms the keyboard predictor again if the PS3 keyboard is selected.
     */
    public static synchronized void saveLegacyOptionPresetOptions(Map<String, Object> legacyOptions) {
        init();
        if (!containsLegacyOptionPresetOption(legacyOptions)) {
            return;
        }
        STORAGE.save();
        if (CONTROLLER_KEYBOARD.get() == ControllerKeyboardMode.PS3) {
            KeyboardPredictor.warm();
        }
    }

    /**
     * Puts each option into Legacy4J's client storage map under its own key, replacing any entry
     * with that key; the flag limits this to once.
     */
    private static void registerLegacyOptionPresetOptions() {
        if (registeredLegacyOptionPresetOptions) {
            return;
        }
        for (FactoryConfig<?> config : legacyOptionPresetOptions()) {
            LegacyOptions.CLIENT_STORAGE.configMap.put(config.getKey(), config);
        }
        registeredLegacyOptionPresetOptions = true;
    }

    private static boolean containsLegacyOptionPresetOption(Map<String, Object> legacyOptions) {
        for (FactoryConfig<?> config : legacyOptionPresetOptions()) {
            if (legacyOptions.containsKey(config.getKey())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a new immutable list of the nine options shared with Legacy4J on each call.
     */
    private static List<FactoryConfig<?>> legacyOptionPresetOptions() {
        return List.of(ACHIEVEMENT_TOAST, CONTROLLER_KEYBOARD, CONTROLLER_DIAGRAM, LEGACY_UI_PROFILE, LEGACY_CONTROLS, OLD_GLASS_RENDERING, TWO_D_HEADS, TU1_SKY, LEGACY_POTION_CREATIVE_STORAGE);
    }

    /**
     * Overload for options without a tooltip: the tooltip is always an empty component.
     */
    private static <T extends Enum<T>> FactoryConfig<T> cycle(String key, String label, T fallback, Codec<T> codec, T[] values, Function<T, Component> valueLabel) {
        return cycle(key, label, fallback, codec, values, valueLabel, value -> Component.empty());
    }

    /**
     * FromInt maps an index to values[index], maps a value back through its ordinal and has
     * values.length entries. Because values() returns constants in ordinal order, index and
     * ordinal agree.
     */
    private static <T extends Enum<T>> FactoryConfig<T> cycle(String key, String label, T fallback, Codec<T> codec, T[] values, Function<T, Component> valueLabel, Function<T, Component> tooltip) {
        return STORAGE.register(FactoryConfig.create(
                key,
                FactoryConfigDisplay.builder()
                        .valueToComponent(valueLabel)
                        .tooltip(tooltip)
                        .build(Component.translatable("l4jaddons.options." + label)),
                new FactoryConfigControl.FromInt<>(codec, index -> values[index], Enum::ordinal, () -> values.length),
                fallback,
                value -> {
                },
                STORAGE
        ));
    }

    /**
     * Empty for null or L4J, which has no rekindled version; each TU profile shows the warning
     * text.
     */
    private static Component legacyUiProfileTooltip(LegacyUiProfile profile) {
        if (profile == null || profile.rekindledVersion() == null) {
            return Component.empty();
        }
        return Component.translatable("l4jaddons.options.legacy_ui_profile.warning");
    }

    private static FactoryConfig<Boolean> tweak(Tweak tweak, String label) {
        return tweak(tweak, label, value -> {
        });
    }

    /**
     * Boolean toggle keyed by tweak.key() with a default of false.
     */
    private static FactoryConfig<Boolean> tweak(Tweak tweak, String label, Consumer<Boolean> changed) {
        return STORAGE.register(FactoryConfig.createBoolean(
                tweak.key(),
                FactoryConfigDisplay.createToggle(Component.translatable("l4jaddons.options." + label)),
                false,
                changed,
                STORAGE
        ));
    }

    /**
     * Only the four client toggles map to a config; any other tweak throws.
     */
    private static FactoryConfig<Boolean> clientTweak(Tweak tweak) {
        init();
        return switch (tweak) {
            case LEGACY_CONTROLS -> LEGACY_CONTROLS;
            case OLD_GLASS_RENDERING -> OLD_GLASS_RENDERING;
            case TWO_D_HEADS -> TWO_D_HEADS;
            case TU1_SKY -> TU1_SKY;
            default -> throw new IllegalArgumentException("Not a client option: " + tweak.key());
        };
    }

    private static AchievementToastMode resetToastMode(AchievementToastMode mode) {
        return achievementToastMode() == mode ? AchievementToastMode.L4J : achievementToastMode();
    }

    /**
     * Skipped during STORAGE.load, so applying the stored value at startup does not reload
     * resources; also skipped when there is no Minecraft instance.
     */
    private static void reloadResources() {
        if (loading) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft != null) {
            minecraft.reloadResourcePacks();
        }
    }
}
