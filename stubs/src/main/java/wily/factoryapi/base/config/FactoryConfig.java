// Stand-in for Factory API's config options and their JSON file storage.
package wily.factoryapi.base.config;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.Identifier;

public class FactoryConfig<T> {
    private static final Map<Identifier, StorageHandler> COMMON_STORAGES = new LinkedHashMap<>();

    private final String key;
    private final FactoryConfigDisplay<T> display;
    private final FactoryConfigControl<T> control;
    private final T defaultValue;
    private final Consumer<T> changed;
    private final StorageHandler storage;
    private T value;

    public FactoryConfig(String key, FactoryConfigDisplay<T> display, FactoryConfigControl<T> control, T defaultValue, Consumer<T> changed, StorageHandler storage) {
        this.key = key;
        this.display = display;
        this.control = control;
        this.defaultValue = defaultValue;
        this.changed = changed;
        this.storage = storage;
        this.value = defaultValue;
    }

    public static <T> FactoryConfig<T> create(String key, FactoryConfigDisplay<T> display, FactoryConfigControl<T> control, T defaultValue, Consumer<T> changed, StorageHandler storage) {
        return new FactoryConfig<>(key, display, control, defaultValue, changed, storage);
    }

    public static FactoryConfig<Boolean> createBoolean(String key, FactoryConfigDisplay<Boolean> display, boolean defaultValue, Consumer<Boolean> changed, StorageHandler storage) {
        return create(key, display, FactoryConfigControl.TOGGLE, defaultValue, changed, storage);
    }

    public static StorageHandler registerCommonStorage(Identifier id, StorageHandler storage) {
        COMMON_STORAGES.put(id, storage);
        return storage;
    }

    /** A common option counts as enabled only when it is on. */
    public static boolean hasCommonConfigEnabled(FactoryConfig<Boolean> config) {
        return Boolean.TRUE.equals(config.get());
    }

    public String getKey() {
        return key;
    }

    public FactoryConfigDisplay<T> getDisplay() {
        return display;
    }

    public FactoryConfigControl<T> control() {
        return control;
    }

    public T getDefault() {
        return defaultValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
        changed.accept(value);
    }

    public StorageHandler storage() {
        return storage;
    }

    /** The options of one JSON file; values are written with each option's codec. */
    public static class StorageHandler {
        public final Map<String, FactoryConfig<?>> configMap = new LinkedHashMap<>();
        private final boolean allowSync;
        private File file;
        private int syncs;

        public StorageHandler(boolean allowSync) {
            this.allowSync = allowSync;
        }

        public StorageHandler withFile(File file) {
            this.file = file;
            return this;
        }

        public <T> FactoryConfig<T> register(FactoryConfig<T> config) {
            configMap.put(config.getKey(), config);
            return config;
        }

        public <T> void setAndSync(FactoryConfig<T> config, T value) {
            config.set(value);
            sync();
        }

        /** Counts the syncs a server would send to its clients. */
        public void sync() {
            if (allowSync) syncs++;
        }

        public int syncCount() {
            return syncs;
        }

        public void reset() {
            configMap.values().forEach(FactoryConfig::reset);
        }

        /** Reads the file, or writes it with the defaults when it does not exist yet. */
        public void load() {
            if (!file.exists()) {
                save();
                return;
            }
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    FactoryConfig<?> config = configMap.get(entry.getKey());
                    if (config != null) config.decode(entry.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }

        public void save() {
            JsonObject json = new JsonObject();
            configMap.forEach((key, config) -> json.add(key, config.encode()));
            try {
                Files.createDirectories(file.toPath().toAbsolutePath().getParent());
                try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                    new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not write " + file, e);
            }
        }
    }

    private void reset() {
        set(defaultValue);
    }

    private JsonElement encode() {
        return control.codec().encode(value);
    }

    private void decode(JsonElement element) {
        T decoded = control.codec().decode(element);
        if (decoded != null) set(decoded);
    }
}
