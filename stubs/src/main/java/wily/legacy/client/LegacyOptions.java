// Stand-in for Legacy4J: its client options, kept in legacy-client.json by Factory API's storage.
package wily.legacy.client;

import net.minecraft.network.chat.Component;
import wily.factoryapi.FactoryAPI;
import wily.factoryapi.base.config.FactoryConfig;
import wily.factoryapi.base.config.FactoryConfigDisplay;

public final class LegacyOptions {
    public static final FactoryConfig.StorageHandler CLIENT_STORAGE = new FactoryConfig.StorageHandler(false).withFile(FactoryAPI.getConfigDirectory().resolve("legacy-client.json").toFile());
    public static final FactoryConfig<Boolean> invertYController = CLIENT_STORAGE.register(FactoryConfig.createBoolean("invertYController", FactoryConfigDisplay.createToggle(Component.translatable("legacy.options.invertYController")), false, value -> {}, CLIENT_STORAGE));
    public static final FactoryConfig<Boolean> displayPotionLevel = CLIENT_STORAGE.register(FactoryConfig.createBoolean("displayPotionLevel", FactoryConfigDisplay.createToggle(Component.translatable("legacy.options.displayPotionLevel")), false, value -> {}, CLIENT_STORAGE));
    public static final FactoryConfig<UIMode> uiMode = CLIENT_STORAGE.register(FactoryConfig.create("uiMode", FactoryConfigDisplay.<UIMode>builder().build(Component.translatable("legacy.options.uiMode")), () -> UIMode.CODEC, UIMode.HD, value -> {}, CLIENT_STORAGE));

    public static UIMode getUIMode() {
        return uiMode.get();
    }

    private LegacyOptions() {
    }
}
