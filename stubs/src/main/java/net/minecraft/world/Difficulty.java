// Stand-in for Minecraft: the game difficulties.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.util.StringRepresentable;

/**
 * Minecraft's difficulties also carry numeric ids 0 to 3; these don't.
 */
public enum Difficulty implements StringRepresentable {
    PEACEFUL("peaceful"),
    EASY("easy"),
    NORMAL("normal"),
    HARD("hard");

    private final String key;

    Difficulty(String key) {
        this.key = key;
    }

    public Component getDisplayName() {
        return Component.translatable("options.difficulty." + key);
    }

    @Override
    public String getSerializedName() {
        return key;
    }
}
