// Stand-in for Minecraft: the game's built-in registries.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public final class BuiltInRegistries {
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(Identifier.withDefaultNamespace("sound_event"));
    public static final Registry<net.minecraft.world.item.Item> ITEM = new Registry<>(Identifier.withDefaultNamespace("item"));
    public static final Registry<net.minecraft.world.item.alchemy.Potion> POTION = new Registry<>(Identifier.withDefaultNamespace("potion"));

    private BuiltInRegistries() {
    }

    /** Fills the item and potion registries, as the game's bootstrap does before anything reads them. */
    public static void bootStrap() {
        net.minecraft.world.item.Items.AIR.id();
        net.minecraft.world.item.alchemy.Potions.WATER.value();
    }
}
