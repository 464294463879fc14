/*
 * Decides, on the server, whether an action near the Overworld spawn is refused while the lava
 * spawn protection toggle is on. When it is refused, the player is sent a warning packet.
 */
package veldeza.l4jaddons.features.lavaspawnprotection;

import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.config.Tweak;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class LavaSpawnProtectionFeature {
    private static final int RADIUS = 16;

    private LavaSpawnProtectionFeature() {
    }

    public static void init() {
        LavaSpawnProtectionPackets.init();
    }

    public static boolean isEnabled() {
        return L4JAddonsCommonConfig.isEnabled(Tweak.LAVA_SPAWN_PROTECTION);
    }

    /**
     * A true result tells the caller to cancel the action, and the warning is sent only in that
     * case.
     */
    public static boolean block(ServerPlayer player, ServerLevel level, BlockPos pos) {
        if (!isEnabled() || !isProtected(level, pos)) return false;
        LavaSpawnProtectionPackets.warn(player);
        return true;
    }

    private static boolean isProtected(ServerLevel level, BlockPos pos) {
        if (level.dimension() != Level.OVERWORLD) return false;
        BlockPos spawn = level.getLevelData().getRespawnData().pos();
        // This is a square check on X and Z that ignores height. With spawn at (0, 64, 0), the
        // position (16, 5, -12) gives max(16, 12) = 16 and is protected, while (17, 70, 0) gives
        // 17 and is not.
        return Math.max(Math.abs(pos.getX() - spawn.getX()), Math.abs(pos.getZ() - spawn.getZ())) <= RADIUS;
    }
}
