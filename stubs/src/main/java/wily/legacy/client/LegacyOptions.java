// Stand-in for Legacy4J: its client options, kept in legacy-client.json by Factory API's storage.
package wily.legacy.client;

import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.IntStream;

import com.mojang.serialization.Codec;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.Difficulty;
import wily.factoryapi.FactoryAPI;
import wily.factoryapi.base.config.FactoryConfig;
import wily.factoryapi.base.config.FactoryConfigControl;
import wily.factoryapi.base.config.FactoryConfigDisplay;

/**
 * Every field built with register joins CLIENT_STORAGE while the class initialises, in declaration
 * order, so CLIENT_STORAGE must be declared above them or they would read it as null. Step options
 * list their values and start at values[defaultStep]: hudSize lists 1, 2, 3, 4 and starts at 3;
 * autoSaveInterval lists 0 to 8 and starts at 1; fraction(key, 16) lists 0, 1/16 up to 1 and
 * starts at 8/16 = 0.5; createWorldDifficulty starts at NORMAL. Wrapped game options keep their
 * value in the game's Options and save through it, and combinedLookSensitivity sets the controller
 * and mouse values together.
 */
public final class LegacyOptions {
    private static final Codec<Double> DOUBLE = Codec.of(JsonPrimitive::new, JsonElement::getAsDouble);
    public static final FactoryConfig.StorageHandler CLIENT_STORAGE = new FactoryConfig.StorageHandler(false).withFile(FactoryAPI.getConfigDirectory().resolve("legacy-client.json").toFile());
    public static final FactoryConfig<Boolean> invertYController = CLIENT_STORAGE.register(FactoryConfig.createBoolean("invertYController", FactoryConfigDisplay.createToggle(Component.translatable("legacy.options.invertYController")), false, value -> {}, CLIENT_STORAGE));
    public static final FactoryConfig<Boolean> displayPotionLevel = CLIENT_STORAGE.register(FactoryConfig.createBoolean("displayPotionLevel", FactoryConfigDisplay.createToggle(Component.translatable("legacy.options.displayPotionLevel")), false, value -> {}, CLIENT_STORAGE));
    public static final FactoryConfig<UIMode> uiMode = CLIENT_STORAGE.register(FactoryConfig.create("uiMode", FactoryConfigDisplay.<UIMode>builder().build(Component.translatable("legacy.options.uiMode")), () -> UIMode.CODEC, UIMode.HD, value -> {}, CLIENT_STORAGE));

    public static UIMode getUIMode() {
        return uiMode.get();
    }

    public static final FactoryConfig<Integer> autoSaveInterval = CLIENT_STORAGE.register(steps("autoSaveInterval", 1, 9, step -> step));
    public static final FactoryConfig<Boolean> deathMessages = CLIENT_STORAGE.register(toggle("deathMessages", true));
    public static final FactoryConfig<Boolean> hints = CLIENT_STORAGE.register(toggle("hints", true));
    public static final FactoryConfig<Boolean> lockControlTypeChange = CLIENT_STORAGE.register(toggle("lockControlTypeChange", false));
    public static final FactoryConfig<Boolean> lceClouds = CLIENT_STORAGE.register(toggle("lceClouds", true));
    public static final FactoryConfig<Boolean> displayHUD = CLIENT_STORAGE.register(toggle("displayHUD", true));
    public static final FactoryConfig<Integer> hudSize = CLIENT_STORAGE.register(steps("hudSize", 2, 4, step -> step + 1));
    public static final FactoryConfig<Boolean> inGameTooltips = CLIENT_STORAGE.register(toggle("gameTooltips", true));
    public static final FactoryConfig<Boolean> tooltipBoxes = CLIENT_STORAGE.register(toggle("tooltipBoxes", true));
    public static final FactoryConfig<Boolean> inGameOnlineIds = CLIENT_STORAGE.register(toggle("inGameOnlineIds", true));
    public static final FactoryConfig<Boolean> displayHand = CLIENT_STORAGE.register(toggle("displayHand", true));
    public static final FactoryConfig<Boolean> customSkinAnimation = CLIENT_STORAGE.register(toggle("customSkinAnimation", true));
    public static final FactoryConfig<Boolean> animatedCharacter = CLIENT_STORAGE.register(toggle("animatedCharacter", true));
    public static final FactoryConfig<Boolean> cursorAtFirstInventorySlot = CLIENT_STORAGE.register(toggle("cursorAtFirstInventorySlot", false));
    public static final FactoryConfig<Boolean> systemCursor = CLIENT_STORAGE.register(toggle("systemCursor", false));
    public static final FactoryConfig<Double> legacyGamma = CLIENT_STORAGE.register(fraction("legacyGamma", 10));
    public static final FactoryConfig<Double> controllerSensitivity = CLIENT_STORAGE.register(fraction("controllerSensitivity", 10));
    public static final FactoryConfig<Double> interfaceSensitivity = CLIENT_STORAGE.register(fraction("interfaceSensitivity", 10));
    public static final FactoryConfig<Double> hudOpacity = CLIENT_STORAGE.register(fraction("hudOpacity", 16));
    public static final FactoryConfig<String> selectedControlType = CLIENT_STORAGE.register(steps("selectedControlType", 0, List.of("auto", "java", "xbox_360", "playstation_3"), Codec.STRING));
    public static final FactoryConfig<String> optionsPreset = CLIENT_STORAGE.register(steps("optionsPreset", 0, List.of("none", "legacy", "java"), Codec.STRING));
    public static final FactoryConfig<Difficulty> createWorldDifficulty = CLIENT_STORAGE.register(steps("createWorldDifficulty", 2, List.of(Difficulty.values()), StringRepresentable.fromEnum(Difficulty::values)));
    /** Game options are kept in options.txt: saving one writes the game options. */
    private static final FactoryConfig.StorageAccess GAME_OPTIONS = new FactoryConfig.StorageAccess() {
        @Override
        public void save() {
            Minecraft.getInstance().options.save();
        }

        @Override
        public void sync() {
        }
    };

    private LegacyOptions() {
    }

    private static FactoryConfig<Boolean> toggle(String key, boolean defaultValue) {
        return FactoryConfig.createBoolean(key, FactoryConfigDisplay.createToggle(Component.translatable("legacy.options." + key)), defaultValue, value -> {}, CLIENT_STORAGE);
    }

    /** An option chosen from the values; it starts at values[defaultStep]. */
    private static <T> FactoryConfig<T> steps(String key, int defaultStep, List<T> values, Codec<T> codec) {
        return FactoryConfig.create(key, FactoryConfigDisplay.<T>builder().build(Component.translatable("legacy.options." + key)),
                new FactoryConfigControl.FromInt<>(codec, values::get, values::indexOf, values::size), values.get(defaultStep), v -> {}, CLIENT_STORAGE);
    }

    private static FactoryConfig<Integer> steps(String key, int defaultStep, int count, IntFunction<Integer> value) {
        return steps(key, defaultStep, IntStream.range(0, count).mapToObj(value).toList(), Codec.INT);
    }

    /** 0 to 1 in the given number of steps, starting halfway. */
    private static FactoryConfig<Double> fraction(String key, int steps) {
        return steps(key, steps / 2, IntStream.rangeClosed(0, steps).mapToObj(step -> step / (double) steps).toList(), DOUBLE);
    }

    public static <T> FactoryConfig<T> of(OptionInstance<T> option) {
        return ofSound(option, option.captionKey());
    }

    /** A game option as a config option named by the key. */
    @SuppressWarnings("unchecked")
    public static <T> FactoryConfig<T> ofSound(OptionInstance<T> option, String key) {
        // A game option's codec is not used: options.txt is written by the game options.
        FactoryConfigControl<T> control = option.values() == null ? (FactoryConfigControl<T>) FactoryConfigControl.TOGGLE
                : new FactoryConfigControl.FromInt<>(null, option.values()::get, option.values()::indexOf, option.values()::size);
        FactoryConfigDisplay<T> display = FactoryConfigDisplay.<T>builder().build(Component.translatable(key));
        return new FactoryConfig<>() {
            @Override
            public String getKey() {
                return option.captionKey();
            }

            @Override
            public T defaultValue() {
                return option.defaultValue();
            }

            @Override
            public FactoryConfigControl<T> control() {
                return control;
            }

            @Override
            public StorageAccess getStorageAccess() {
                return GAME_OPTIONS;
            }

            @Override
            public FactoryConfigDisplay<T> getDisplay() {
                return display;
            }

            @Override
            public T get() {
                return option.get();
            }

            @Override
            public void set(T value) {
                option.set(value);
            }
        };
    }

    /** The controller sensitivity, also set as the mouse sensitivity. */
    public static FactoryConfig<Double> combinedLookSensitivity() {
        FactoryConfig<Double> mouse = of(Minecraft.getInstance().options.sensitivity());
        return new FactoryConfig<>() {
            @Override
            public String getKey() {
                return "combinedLookSensitivity";
            }

            @Override
            public Double defaultValue() {
                return controllerSensitivity.defaultValue();
            }

            @Override
            public FactoryConfigControl<Double> control() {
                return controllerSensitivity.control();
            }

            @Override
            public StorageAccess getStorageAccess() {
                return CLIENT_STORAGE;
            }

            @Override
            public FactoryConfigDisplay<Double> getDisplay() {
                return FactoryConfigDisplay.<Double>builder().build(Component.translatable("options.sensitivity"));
            }

            @Override
            public Double get() {
                return controllerSensitivity.get();
            }

            @Override
            public void set(Double value) {
                controllerSensitivity.set(value);
                mouse.set(value);
                mouse.save();
            }
        };
    }
}
