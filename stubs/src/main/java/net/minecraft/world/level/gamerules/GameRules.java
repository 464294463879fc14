// Stand-in for Minecraft: the values of the game rules (a rule not set has its default).
package net.minecraft.world.level.gamerules;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public class GameRules {
    public static final GameRule<Boolean> PVP = new GameRule<>("minecraft:pvp", true);
    public static final GameRule<Integer> FIRE_SPREAD_RADIUS_AROUND_PLAYER = new GameRule<>("minecraft:fire_spread_radius_around_player", 128);
    public static final GameRule<Boolean> TNT_EXPLODES = new GameRule<>("minecraft:tnt_explodes", true);

    private final Map<GameRule<?>, Object> values = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> T get(GameRule<T> rule) {
        return (T) values.getOrDefault(rule, rule.defaultValue());
    }

    /** The server, when there is one, would be told of the change. */
    public <T> void set(GameRule<T> rule, T value, MinecraftServer server) {
        values.put(rule, value);
    }
}
