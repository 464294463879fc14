// Stand-in for Minecraft: one game option's value (a toggle, or one of a list of values).
package net.minecraft.client;

import java.util.List;

public class OptionInstance<T> {
    private final String captionKey;
    private final T defaultValue;
    private final List<T> values;
    private T value;

    public OptionInstance(String captionKey, T defaultValue, List<T> values) {
        this.captionKey = captionKey;
        this.defaultValue = defaultValue;
        this.values = values;
        this.value = defaultValue;
    }

    public static OptionInstance<Boolean> createBoolean(String captionKey, boolean defaultValue) {
        return new OptionInstance<>(captionKey, defaultValue, null);
    }

    public String captionKey() {
        return captionKey;
    }

    /** The values a slider steps through; null for a toggle. */
    public List<T> values() {
        return values;
    }

    public T defaultValue() {
        return defaultValue;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        this.value = value;
    }
}
