// Stand-in for Minecraft: the kind of an advancement, as its frame and toast show it.
package net.minecraft.advancements;

public enum AdvancementType {
    TASK,
    CHALLENGE,
    GOAL
}
