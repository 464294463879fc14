// Stand-in for Legacy4J: its client options, kept in legacy-client.json by Factory API's storage.
package wily.legacy.client;

import java.util.List;
import java.util.function.IntFunction;
import java.util.stream.IntStream;

import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;
import wily.factoryapi.FactoryAPI;
import wily.factoryapi.base.config.FactoryConfig;
import wily.factoryapi.base.config.FactoryConfigControl;
import wily.factoryapi.base.config.FactoryConfigDisplay;

public final class LegacyOptions {
    public static final FactoryConfig.StorageHandler CLIENT_STORAGE = new FactoryConfig.StorageHandler(false).withFile(FactoryAPI.getConfigDirectory().resolve("legacy-client.json").toFile());
    public static final FactoryConfig<Boolean> invertYController = CLIENT_STORAGE.register(FactoryConfig.createBoolean("invertYController", FactoryConfigDisplay.createToggle(Component.translatable("legacy.options.invertYController")), false, value -> {}, CLIENT_STORAGE));

    public static final FactoryConfig<Integer> autoSaveInterval = CLIENT_STORAGE.register(steps("autoSaveInterval", 1, 9, step -> step));
    public static final FactoryConfig<Boolean> deathMessages = CLIENT_STORAGE.register(toggle("deathMessages", true));
    public static final FactoryConfig<Boolean> hints = CLIENT_STORAGE.register(toggle("hints", true));
    public static final FactoryConfig<Boolean> lockControlTypeChange = CLIENT_STORAGE.register(toggle("lockControlTypeChange", false));
    public static final FactoryConfig<Boolean> lceClouds = CLIENT_STORAGE.register(toggle("lceClouds", true));
    public static final FactoryConfig<Boolean> displayHUD = CLIENT_STORAGE.register(toggle("displayHUD", true));
    public static final FactoryConfig<Integer> hudSize = CLIENT_STORAGE.register(steps("hudSize", 2, 4, step -> step + 1));
    public static final FactoryConfig<Boolean> inGameTooltips = CLIENT_STORAGE.register(toggle("gameTooltips", true));
    public static final FactoryConfig<Boolean> tooltipBoxes = CLIENT_STORAGE.register(toggle("tooltipBoxes", true));

    private LegacyOptions() {
    }

    private static FactoryConfig<Boolean> toggle(String key, boolean defaultValue) {
        return FactoryConfig.createBoolean(key, FactoryConfigDisplay.createToggle(Component.translatable("legacy.options." + key)), defaultValue, value -> {}, CLIENT_STORAGE);
    }

    /** An option chosen from count values; step i holds value(i). */
    private static <T> FactoryConfig<T> steps(String key, int defaultStep, int count, IntFunction<T> value, Codec<T> codec) {
        List<T> values = IntStream.range(0, count).mapToObj(value).toList();
        return FactoryConfig.create(key, FactoryConfigDisplay.<T>builder().build(Component.translatable("legacy.options." + key)),
                new FactoryConfigControl.FromInt<>(codec, values::get, values::indexOf, () -> count), values.get(defaultStep), v -> {}, CLIENT_STORAGE);
    }

    private static FactoryConfig<Integer> steps(String key, int defaultStep, int count, IntFunction<Integer> value) {
        return steps(key, defaultStep, count, value, Codec.INT);
    }
}
