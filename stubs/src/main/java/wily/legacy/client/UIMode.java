// Stand-in for Legacy4J: the interface resolution option; SD (480p) uses the smaller layouts.
package wily.legacy.client;

import java.util.Locale;

import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum UIMode implements StringRepresentable {
    SD, HD, FHD;

    public static final Codec<UIMode> CODEC = StringRepresentable.fromEnum(UIMode::values);

    public boolean isSD() {
        return this == SD;
    }

    @Override
    public String getSerializedName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
