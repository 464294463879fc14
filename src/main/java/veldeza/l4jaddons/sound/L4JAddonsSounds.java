/*
 * Registers the mod's sound events in the game's sound event registry under the l4jaddons
 * namespace as the static fields are initialised, which happens the first time the class is
 * loaded. Each field keeps the returned event for playback.
 */
package veldeza.l4jaddons.sound;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class L4JAddonsSounds {
    public static final SoundEvent KEYBOARD_FOCUS = register("keyboard.focus");
    public static final SoundEvent KEYBOARD_SELECT = register("keyboard.select");
    public static final SoundEvent KEYBOARD_BACK = register("keyboard.back");
    public static final SoundEvent KEYBOARD_TOGGLE = register("keyboard.toggle");
    public static final SoundEvent PS3_KEYBOARD_FOCUS = register("keyboard.ps3.focus");
    public static final SoundEvent PS3_KEYBOARD_SELECT = register("keyboard.ps3.select");
    public static final SoundEvent PS3_KEYBOARD_BACK = register("keyboard.ps3.back");
    public static final SoundEvent PS3_KEYBOARD_TOGGLE = register("keyboard.ps3.toggle");
    public static final SoundEvent XBOX360_KEYBOARD_FOCUS = register("keyboard.xbox360.focus");
    public static final SoundEvent XBOX360_KEYBOARD_SELECT = register("keyboard.xbox360.select");
    public static final SoundEvent XBOX360_KEYBOARD_BACK = register("keyboard.xbox360.back");
    public static final SoundEvent XBOX360_KEYBOARD_TOGGLE = register("keyboard.xbox360.toggle");
    public static final SoundEvent ACHIEVEMENT_UNLOCKED = register("achievement.unlocked");
    public static final SoundEvent TROPHY_UNLOCKED = register("trophy.unlocked");

    private L4JAddonsSounds() {
    }

    /**
     * This has no body. Calling it loads the class, which runs every field initialiser above and
     * so registers all fourteen sounds at the point the caller picks.
     */
    public static void init() {
    }

    private static SoundEvent register(String path) {
        Identifier id = Identifier.fromNamespaceAndPath("l4jaddons", path);
        // The same id names both the registry entry and the variable-range event, so each path
        // must be unique or the entries collide in the registry.
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
