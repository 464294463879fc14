/*
 * Supplies difficulty text: the game's own display name, and an info line from a translation key.
 */
package veldeza.l4jaddons.client.features.rekindledmenus;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;

public final class RekindledDifficulty {
    private static final String INFO_KEY_PREFIX = "l4jaddons.rekindled.difficulty.";

    private RekindledDifficulty() {
    }

    public static Component name(Difficulty difficulty) {
        return difficulty.getDisplayName();
    }

    public static Component info(Difficulty difficulty) {
        // The key is built from the serialized name; for example, `HARD` gives
        // "l4jaddons.rekindled.difficulty.hard.info".
        return Component.translatable(INFO_KEY_PREFIX + difficulty.getSerializedName() + ".info");
    }
}
