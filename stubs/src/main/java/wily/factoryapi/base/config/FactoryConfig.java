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

/**
 * Each option starts at its default, and every set, including a reset to the defaults, passes the
 * new value to the option's changed hook. A StorageHandler keys its registered options by getKey,
 * so registering a second option with the same key replaces the first. load sets each key found
 * both in the JSON file and in the handler through that option's codec, ignoring unknown keys and
 * values that decode to null, and writes the file with the current values when it is missing; save
 * rewrites every registered option.
 */
public interface FactoryConfig<T> {
    String getKey();

    T defaultValue();

    FactoryConfigControl<T> control();

    StorageAccess getStorageAccess();

    FactoryConfigDisplay<T> getDisplay();

    T get();

    void set(T value);

    /** Writes the file this option is stored in. */
    default void save() {
        getStorageAccess().save();
    }

    /** Sends this option's storage to the clients, where the storage allows it. */
    default void sync() {
        getStorageAccess().sync();
    }

    static <T> FactoryConfig<T> create(String key, FactoryConfigDisplay<T> display, FactoryConfigControl<T> control, T defaultValue, Consumer<T> changed, StorageHandler storage) {
        return new Stored<>(key, display, control, defaultValue, changed, storage);
    }

    static FactoryConfig<Boolean> createBoolean(String key, FactoryConfigDisplay<Boolean> display, boolean defaultValue, Consumer<Boolean> changed, StorageHandler storage) {
        return create(key, display, FactoryConfigControl.TOGGLE, defaultValue, changed, storage);
    }

    static StorageHandler registerCommonStorage(Identifier id, StorageHandler storage) {
        StorageHandler.COMMON_STORAGES.put(id, storage);
        return storage;
    }

    /** A common option counts as enabled only when it is on. */
    static boolean hasCommonConfigEnabled(FactoryConfig<Boolean> config) {
        return Boolean.TRUE.equals(config.get());
    }

    /** Where an option is kept. */
    interface StorageAccess {
        void save();

        void sync();
    }

    /** An option holding its value in memory; its storage writes it. */
    final class Stored<T> implements FactoryConfig<T> {
        private final String key;
        private final FactoryConfigDisplay<T> display;
        private final FactoryConfigControl<T> control;
        private final T defaultValue;
        private final Consumer<T> changed;
        private final StorageHandler storage;
        private T value;

        private Stored(String key, FactoryConfigDisplay<T> display, FactoryConfigControl<T> control, T defaultValue, Consumer<T> changed, StorageHandler storage) {
            this.key = key;
            this.display = display;
            this.control = control;
            this.defaultValue = defaultValue;
            this.changed = changed;
            this.storage = storage;
            this.value = defaultValue;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public FactoryConfigDisplay<T> getDisplay() {
            return display;
        }

        @Override
        public FactoryConfigControl<T> control() {
            return control;
        }

        @Override
        public T defaultValue() {
            return defaultValue;
        }

        @Override
        public StorageAccess getStorageAccess() {
            return storage;
        }

        @Override
        public T get() {
            return value;
        }

        @Override
        public void set(T value) {
            this.value = value;
            changed.accept(value);
        }
    }

    /** The options of one JSON file; values are written with each option's codec. */
    class StorageHandler implements StorageAccess {
        private static final Map<Identifier, StorageHandler> COMMON_STORAGES = new LinkedHashMap<>();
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
        @Override
        public void sync() {
            if (allowSync) syncs++;
        }

        public int syncCount() {
            return syncs;
        }

        public void reset() {
            configMap.values().forEach(StorageHandler::reset);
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
                    if (config != null) decode(config, entry.getValue());
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not read " + file, e);
            }
        }

        @Override
        public void save() {
            JsonObject json = new JsonObject();
            configMap.forEach((key, config) -> json.add(key, encode(config)));
            try {
                Files.createDirectories(file.toPath().toAbsolutePath().getParent());
                try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
                    new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Could not write " + file, e);
            }
        }

        private static <T> void reset(FactoryConfig<T> config) {
            config.set(config.defaultValue());
        }

        private static <T> JsonElement encode(FactoryConfig<T> config) {
            return config.control().codec().encode(config.get());
        }

        private static <T> void decode(FactoryConfig<T> config, JsonElement element) {
            T decoded = config.control().codec().decode(element);
            if (decoded != null) config.set(decoded);
        }
    }
}
