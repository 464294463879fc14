// Stand-in for Minecraft: a value with a serialized name, and the codec of an enum of them.
package net.minecraft.util;

import java.util.function.Supplier;

import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;

public interface StringRepresentable {
    String getSerializedName();

    static <E extends Enum<E> & StringRepresentable> Codec<E> fromEnum(Supplier<E[]> values) {
        return Codec.of(value -> new JsonPrimitive(value.getSerializedName()), element -> {
            for (E value : values.get()) {
                if (value.getSerializedName().equals(element.getAsString())) return value;
            }
            return null;
        });
    }
}
