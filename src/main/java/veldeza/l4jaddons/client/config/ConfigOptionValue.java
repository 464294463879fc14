/*
 * Shared contract for the config enums: each supplies a translation prefix and a serialized key,
 * which combine into its display label and drive the JSON lookup.
 */
package veldeza.l4jaddons.client.config;

import com.google.gson.JsonElement;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

public interface ConfigOptionValue extends StringRepresentable {
    String translationPrefix();

    default Component label() {
        return Component.translatable(translationPrefix() + getSerializedName());
    }

    /**
     * Linear search by serialized name; null, non-primitive, non-string or unmatched input gives
     * null instead of an exception, so callers pick their own fallback.
     */
    static <T extends Enum<T> & ConfigOptionValue> T fromJson(JsonElement element, T[] values) {
        if (element == null || !element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString()) {
            return null;
        }

        String value = element.getAsString();
        for (T option : values) {
            if (option.getSerializedName().equals(value)) {
                return option;
            }
        }
        return null;
    }
}
