// Stand-in for Minecraft: a registry of ids to values that refuses a second registration of an id.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

public class Registry<T> implements Iterable<T> {
    private final Identifier name;
    private final Map<Identifier, T> entries = new LinkedHashMap<>();
    private final Map<T, Identifier> keys = new LinkedHashMap<>();
    private final Map<Identifier, Holder.Reference<T>> holders = new LinkedHashMap<>();

    public Registry(Identifier name) {
        this.name = name;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Nothing is ever frozen here, while the game's built-in registries refuse new entries
        // after bootstrap.
        if (registry.entries.containsKey(id)) throw new IllegalStateException("Duplicate registration in " + registry.name + ": " + id);
        registry.entries.put(id, value);
        registry.keys.put(value, id);
        registry.holders.put(id, new Holder.Reference<>(net.minecraft.resources.ResourceKey.create(registry.name, id), value));
        return value;
    }

    public static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, Identifier id, T value) {
        register(registry, id, value);
        return registry.holders.get(id);
    }

    /** Every entry as a holder, in registration order. */
    public java.util.stream.Stream<Holder.Reference<T>> listElements() {
        return holders.values().stream();
    }

    public Identifier getKey(T value) {
        return keys.get(value);
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(entries.get(id));
    }

    public T getValue(Identifier id) {
        // An unknown id gives null, while the game's item registry is a defaulted registry and
        // gives air.
        return entries.get(id);
    }

    public boolean containsKey(Identifier id) {
        return entries.containsKey(id);
    }

    public java.util.Set<Identifier> keySet() {
        return entries.keySet();
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().iterator();
    }
}
