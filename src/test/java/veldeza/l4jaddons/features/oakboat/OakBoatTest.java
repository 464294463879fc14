/*
 * Tests the oak boat tweak. With it on, an oak boat takes one player only, seated further back and
 * higher. It turns toward its rider's camera and its speed is capped, and a break request sent to
 * the server breaks it once. Non-players, sunk boats and other boat types behave as the checks
 * below show, and so does the tweak when off. oakBoat makes an oak boat at (10, 64, 10), and
 * withTweak runs a body with the tweak on and always turns it off after. drops reports the item
 * stacks an action dropped and removes them, so later checks and tests start without them.
 */
package veldeza.l4jaddons.features.oakboat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.config.Tweak;
import wily.factoryapi.base.network.CommonNetwork;

class OakBoatTest {
    @Test
    void anOakBoatSeatsOnePlayerMovedBackAndRaised() throws Exception {
        Level level = Launcher.start().level;
        withTweak(() -> {
            AbstractBoat boat = oakBoat(level);
            Player rider = new Player(level);
            assertTrue(rider.startRiding(boat));
            // The rider sits at x 9.45, 0.55 back from the boat's x of 10; a pig in an oak boat
            // with the tweak off sits at 10.
            assertEquals(9.45, rider.getX(), 1e-6);
            // The plain seat height is 64 + 0.5625 / 3, as the pig shows below; the tweak adds
            // 0.14.
            assertEquals(64 + 0.5625 / 3 + 0.14, rider.getY(), 1e-6);
            // A second player is refused because the oak boat has one seat.
            assertFalse(new Player(level).startRiding(boat));
        });
    }

    @Test
    void seatingRulesHoldOnlyForOakBoatsWithTheTweakOn() throws Exception {
        Level level = Launcher.start().level;
        withTweak(() -> {
            assertFalse(new Entity(EntityType.PIG, level).startRiding(oakBoat(level)));
            AbstractBoat sunk = oakBoat(level);
            // Once setInWater(true, true) marks the boat as in water, no player may board it.
            sunk.setInWater(true, true);
            assertFalse(new Player(level).startRiding(sunk));
            AbstractBoat birch = new AbstractBoat(EntityType.BIRCH_BOAT, level, Items.BIRCH_BOAT);
            Entity pig = new Entity(EntityType.PIG, level);
            // The birch boat takes both a pig and a player; it is never positioned, so the pig
            // stays at x 0.
            assertTrue(pig.startRiding(birch) && new Player(level).startRiding(birch));
            assertEquals(0.0, pig.getX(), 1e-6);
        });
        // Outside withTweak the tweak is off, so a pig boards an oak boat and sits in the normal
        // seat.
        Entity pig = new Entity(EntityType.PIG, level);
        assertTrue(pig.startRiding(oakBoat(level)));
        assertEquals(10.0, pig.getX(), 1e-6);
        assertEquals(64 + 0.5625 / 3, pig.getY(), 1e-6);
    }

    @Test
    void aRiddenOakBoatFollowsTheCameraWithCappedSpeed() throws Exception {
        Level level = Launcher.start().level;
        withTweak(() -> {
            AbstractBoat boat = oakBoat(level);
            Player rider = new Player(level);
            rider.startRiding(boat);
            rider.setYRot(-90.0F);
            // The inputs() check below shows the first flag is dropped and the third kept, so
            // keyboard turning gives way to the camera.
            boat.setInput(true, false, true, false);
            assertArrayEquals(new boolean[]{false, false, true, false}, boat.inputs());
            boat.tick();
            // One tick turns the boat by -0.5 toward the rider's yaw of -90, half the -1.0 that a
            // keyboard turn gives in the next test.
            assertEquals(-0.5F, boat.getYRot(), 1e-6);
            double speed = boat.getDeltaMovement().horizontalDistance();
            // Over 15 more ticks the speed rises by at most 0.05 a tick and ends exactly at the
            // 0.4 cap.
            for (int tick = 0; tick < 15; tick++) {
                boat.tick();
                double next = boat.getDeltaMovement().horizontalDistance();
                assertTrue(next - speed <= 0.05 + 1e-6 && next <= 0.4 + 1e-6);
                speed = next;
            }
            assertEquals(0.4, speed, 1e-6);
        });
    }

    @Test
    void otherBoatsAndTheTweakOffKeepKeyboardTurningAndSpeed() throws Exception {
        Level level = Launcher.start().level;
        AbstractBoat oak = oakBoat(level);
        withTweak(() -> {
            AbstractBoat birch = new AbstractBoat(EntityType.BIRCH_BOAT, level, Items.BIRCH_BOAT);
            new Player(level).startRiding(birch);
            new Player(level).startRiding(oak);
            // Both boats were boarded with the tweak on; after it is turned off, the oak boat must
            // behave like the birch one.
            L4JAddonsCommonConfig.setEnabled(Tweak.OAK_BOAT, false);
            for (AbstractBoat boat : List.of(birch, oak)) {
                boat.setInput(true, false, true, false);
                boat.tick();
                // A left input turns a full -1.0 in one tick.
                assertEquals(-1.0F, boat.getYRot());
                boat.setInput(false, false, true, false);
                for (int tick = 0; tick < 10; tick++) boat.tick();
                // Ten ticks of forward input pass 0.43, beyond the 0.4 cap the tweak sets.
                assertTrue(boat.getDeltaMovement().horizontalDistance() > 0.43);
            }
        });
    }

    @Test
    void aBreakRequestFromTheControllerBreaksTheBoatOnce() throws Exception {
        ServerPlayer player = Launcher.start().singleplayerPlayer();
        withTweak(() -> {
            AbstractBoat boat = oakBoat(player.level());
            player.level().addFreshEntity(boat);
            player.startRiding(boat);
            // Breaking drops 2 sticks and 3 oak planks, written in drops' "count id;" format.
            assertEquals("2 minecraft:stick;3 minecraft:oak_planks;", drops(player.level(), () -> request(boat)));
            assertFalse(boat.isAlive());
            assertNull(player.getVehicle());
            assertTrue(boat.getPassengers().isEmpty());
            // Another request and a direct breakBoat call on the dead boat drop nothing, so the
            // boat breaks only once.
            assertEquals("", drops(player.level(), () -> {
                request(boat);
                BoatCrash.breakBoat(boat);
            }));
        });
    }

    @Test
    void aRequestFromAPlayerNotControllingTheBoatChangesNothing() throws Exception {
        ServerPlayer player = Launcher.start().singleplayerPlayer();
        ServerLevel level = player.level();
        ServerPlayer other = new ServerPlayer(level);
        AbstractBoat shared = oakBoat(level);
        level.addFreshEntity(shared);
        // shared is boarded with the tweak off, other first and player second.
        other.startRiding(shared);
        player.startRiding(shared);
        try {
            withTweak(() -> {
                AbstractBoat ridden = oakBoat(level);
                level.addFreshEntity(ridden);
                // ridden gets a new player as its only passenger, so player is not in it at all.
                new ServerPlayer(level).startRiding(ridden);
                assertEquals("", drops(level, () -> {
                    request(ridden);
                    request(shared);
                }));
                assertTrue(ridden.isAlive() && shared.isAlive());
                assertSame(shared, player.getVehicle());
                assertEquals(2, shared.getPassengers().size());
            });
        } finally {
            // shared was set up outside withTweak, so player leaves it and it is discarded here
            // for the following tests.
            player.stopRiding();
            shared.discard();
        }
    }

    private static AbstractBoat oakBoat(Level level) {
        AbstractBoat boat = new AbstractBoat(EntityType.OAK_BOAT, level, Items.OAK_BOAT);
        boat.setPos(10.0, 64.0, 10.0);
        return boat;
    }

    private static void request(AbstractBoat boat) {
        CommonNetwork.sendToServer(new BoatPackets.BreakBoatPayload(boat.getId()));
    }

    /** Runs the action and returns the stacks it dropped in the level, removing them again. */
    private static String drops(Level level, Runnable action) {
        // Items that were already in the level before the action are not counted.
        List<Entity> before = level.entities();
        action.run();
        StringBuilder dropped = new StringBuilder();
        for (Entity entity : level.entities()) {
            if (entity instanceof ItemEntity item && !before.contains(item)) {
                // Each new stack is written with a ';' after it, as in "2 minecraft:stick;", so an
                // action that drops nothing gives "".
                dropped.append(item.getItem()).append(';');
                // Removing the item keeps it out of the level for later checks and tests.
                item.discard();
            }
        }
        return dropped.toString();
    }

    private static void withTweak(Runnable body) {
        L4JAddonsCommonConfig.setEnabled(Tweak.OAK_BOAT, true);
        try {
            body.run();
        } finally {
            L4JAddonsCommonConfig.setEnabled(Tweak.OAK_BOAT, false);
        }
    }
}
