/*
 * Tests the tweak that refuses lava buckets near the Overworld spawn. run sets that spawn to (100,
 * 70, -50), turns the tweak on and swaps in a warning handler that counts, then undoes all three
 * in finally. empty empties a bucket at a position and returns the result, which is false when
 * placement is refused. The cases show the refused area is a square reaching 16 blocks from spawn
 * on x and z at any height. Water, the Nether and the tweak switched off all let the fluid
 * through.
 */
package veldeza.l4jaddons.features.lavaspawnprotection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.config.Tweak;

class LavaSpawnProtectionTest {
    /**
     * JUnit makes a new instance for each test method by default, so each test's count starts at
     * zero.
     */
    private final AtomicInteger warnings = new AtomicInteger();

    @Test
    void lavaWithinSixteenBlocksOfSpawnIsRefusedAndTheClientIsWarned() throws Exception {
        ServerPlayer player = Launcher.start().singleplayerPlayer();
        run(() -> {
            // 16 blocks off spawn on both x and z, the square's corner, and 110 blocks lower, so
            // height does not matter.
            BlockPos pos = new BlockPos(116, -40, -66);
            assertFalse(empty(Items.LAVA_BUCKET, player, pos));
            // Refused lava leaves no fluid at the position.
            assertNull(player.level().getFluid(pos));
            assertEquals(1, warnings.get());
        });
    }

    @Test
    void onlyLavaInsideTheOverworldSquareIsRefused() throws Exception {
        ServerPlayer player = Launcher.start().singleplayerPlayer();
        ServerLevel nether = new ServerLevel(Level.NETHER);
        nether.getLevelData().setRespawnData(new Level.RespawnData(new BlockPos(100, 70, -50)));
        ServerPlayer netherPlayer = new ServerPlayer(nether);
        run(() -> {
            // dx -16 and dz +16 are still inside the square; y 300 is ignored.
            assertFalse(empty(Items.LAVA_BUCKET, player, new BlockPos(84, 300, -34)));
            // 17 blocks east of spawn, one past the edge, so the lava is placed.
            assertTrue(empty(Items.LAVA_BUCKET, player, new BlockPos(117, 70, -50)));
            assertTrue(empty(Items.LAVA_BUCKET, player, new BlockPos(100, 70, -67)));
            assertTrue(empty(Items.WATER_BUCKET, player, new BlockPos(100, 70, -50)));
            // The Nether level has the same spawn point, yet lava is placed there.
            assertTrue(empty(Items.LAVA_BUCKET, netherPlayer, new BlockPos(100, 70, -50)));
            // Only the first, refused bucket raised a warning.
            assertEquals(1, warnings.get());
            L4JAddonsCommonConfig.setEnabled(Tweak.LAVA_SPAWN_PROTECTION, false);
            assertTrue(empty(Items.LAVA_BUCKET, player, new BlockPos(100, 70, -50)));
            assertEquals(Fluids.LAVA, player.level().getFluid(new BlockPos(100, 70, -50)));
            // With the tweak disabled the lava is placed and no warning is added.
            assertEquals(1, warnings.get());
        });
    }

    private static boolean empty(BucketItem bucket, ServerPlayer player, BlockPos pos) {
        return bucket.emptyContents(player, player.level(), pos, new BlockHitResult(Vec3.ZERO, pos));
    }

    /** Runs with the tweak on, the Overworld spawn at (100, 70, -50) and a counting warning handler. */
    private void run(Runnable body) throws Exception {
        // The field is private, so it is read by reflection to restore whatever handler was set
        // before the test.
        Field handler = LavaSpawnProtectionClientHooks.class.getDeclaredField("warningHandler");
        handler.setAccessible(true);
        Runnable previous = (Runnable) handler.get(null);
        // Keeps the real spawn so finally can restore it after the test changes it.
        Level.LevelData data = Minecraft.getInstance().singleplayerPlayer().level().getLevelData();
        Level.RespawnData spawn = data.getRespawnData();
        data.setRespawnData(new Level.RespawnData(new BlockPos(100, 70, -50)));
        L4JAddonsCommonConfig.setEnabled(Tweak.LAVA_SPAWN_PROTECTION, true);
        LavaSpawnProtectionClientHooks.setWarningHandler(warnings::incrementAndGet);
        try {
            body.run();
        } finally {
            // Leaves the tweak off afterwards, whatever its value was before.
            L4JAddonsCommonConfig.setEnabled(Tweak.LAVA_SPAWN_PROTECTION, false);
            LavaSpawnProtectionClientHooks.setWarningHandler(previous);
            data.setRespawnData(spawn);
        }
    }
}
