// Stand-in for Minecraft: one status effect with its duration (ticks) and amplifier (0 is level I).
package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

public record MobEffectInstance(Identifier effect, int duration, int amplifier) {
}
