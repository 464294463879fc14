/*
 * Choices for which controller's button diagram is used, each stored under its lowercase key and
 * labelled by l4jaddons.options.controller_diagram. plus that key.
 */
package veldeza.l4jaddons.client.config;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;

import net.minecraft.util.StringRepresentable;

public enum ControllerDiagramMode implements ConfigOptionValue {
    XBOX_360("xbox_360"),
    XBOX_ONE("xbox_one"),
    PS3("ps3"),
    PS4("ps4");

    public static final Codec<ControllerDiagramMode> CODEC = StringRepresentable.fromEnum(ControllerDiagramMode::values);

    private final String key;

    ControllerDiagramMode(String key) {
        this.key = key;
    }

    @Override
    public String translationPrefix() {
        return "l4jaddons.options.controller_diagram.";
    }

    @Override
    public String getSerializedName() {
        return this.key;
    }

    /**
     * Returns null when the element is not a string or matches no key.
     */
    public static ControllerDiagramMode fromJson(JsonElement element) {
        return ConfigOptionValue.fromJson(element, values());
    }
}
