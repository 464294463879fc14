// Stand-in for Minecraft: a named-tag map (values kept as Java objects).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public void putByte(String key, byte value) {
        values.put(key, value);
    }

    public Optional<Byte> getByte(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n.byteValue()) : Optional.empty();
    }

    public void put(String key, CompoundTag value) {
        values.put(key, value);
    }

    public void putNumber(String key, Number value) {
        values.put(key, value);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public CompoundTag getCompoundOrEmpty(String key) {
        return values.get(key) instanceof CompoundTag compound ? compound : new CompoundTag();
    }

    public Optional<Long> getLong(String key) {
        return values.get(key) instanceof Number n ? Optional.of(n.longValue()) : Optional.empty();
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        // Shallow: nested compounds are shared with the original, while the game's copy copies
        // them too.
        copy.values.putAll(values);
        return copy;
    }
}
