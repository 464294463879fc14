// Stand-in for Legacy4J: a named set of option values; applying one sets each known option and saves.
package wily.legacy.client;

import java.util.Map;

import wily.factoryapi.base.config.FactoryConfig;

public record OptionsPreset(String name, Map<String, Object> legacyOptions) {
    @SuppressWarnings("unchecked")
    public void applyAndSave() {
        legacyOptions.forEach((key, value) -> {
            FactoryConfig<Object> config = (FactoryConfig<Object>) LegacyOptions.CLIENT_STORAGE.configMap.get(key);
            if (config != null) config.set(value);
        });
        LegacyOptions.CLIENT_STORAGE.save();
    }
}
