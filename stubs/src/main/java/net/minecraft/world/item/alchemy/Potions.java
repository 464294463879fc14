// Stand-in for Minecraft: a few of the game's potions, registered in game order: water (no
// effects) and potions with their long_ and strong_ variants.
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;

public final class Potions {
    public static final Holder<Potion> WATER = register("water");
    public static final Holder<Potion> NIGHT_VISION = register("night_vision", effect("night_vision", 3600, 0));
    public static final Holder<Potion> LONG_NIGHT_VISION = register("long_night_vision", effect("night_vision", 9600, 0));
    public static final Holder<Potion> SWIFTNESS = register("swiftness", effect("speed", 3600, 0));
    public static final Holder<Potion> LONG_SWIFTNESS = register("long_swiftness", effect("speed", 9600, 0));
    public static final Holder<Potion> STRONG_SWIFTNESS = register("strong_swiftness", effect("speed", 1800, 1));
    public static final Holder<Potion> HEALING = register("healing", effect("instant_health", 1, 0));
    public static final Holder<Potion> STRONG_HEALING = register("strong_healing", effect("instant_health", 1, 1));
    public static final Holder<Potion> STRENGTH = register("strength", effect("strength", 3600, 0));
    public static final Holder<Potion> LONG_STRENGTH = register("long_strength", effect("strength", 9600, 0));
    public static final Holder<Potion> STRONG_STRENGTH = register("strong_strength", effect("strength", 1800, 1));

    private Potions() {
    }

    private static MobEffectInstance effect(String name, int duration, int amplifier) {
        return new MobEffectInstance(Identifier.withDefaultNamespace(name), duration, amplifier);
    }

    /**
     * Each potion is named by its full registry name, unlike Minecraft, where long_ and strong_
     * potions share their base potion's name.
     */
    private static Holder<Potion> register(String name, MobEffectInstance... effects) {
        return Registry.registerForHolder(BuiltInRegistries.POTION, Identifier.withDefaultNamespace(name), new Potion(name, effects));
    }
}
