// Stand-in for Legacy4J: its game rules; the client reads the values the server last sent.
package wily.legacy.init;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.gamerules.GameRule;

public final class LegacyGameRules {
    public static final GameRule<Boolean> GLOBAL_MAP_PLAYER_ICON = new GameRule<>("legacy:global_map_player_icon", true);
    private static final Map<GameRule<?>, Object> SENT = new HashMap<>();

    private LegacyGameRules() {
    }

    /** The value the server sent for the rule, or its default before any was sent. */
    public static boolean getSidedBooleanGamerule(Player player, GameRule<Boolean> rule) {
        return (Boolean) SENT.getOrDefault(rule, rule.defaultValue());
    }

    /** What the server sends when a rule changes. */
    public static <T> void receive(GameRule<T> rule, T value) {
        SENT.put(rule, value);
    }
}
