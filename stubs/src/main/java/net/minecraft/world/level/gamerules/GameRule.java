// Stand-in for Minecraft: a game rule, named by its id, with its default value.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue) {
    public String getId() {
        return id;
    }
}
