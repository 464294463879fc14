/*
 * Tests the client side of the oak boat tweak through three behaviours. An oak boat ridden by the
 * local player and pushed into a wall asks the server to break it. A ridden oak boat moving in
 * water throws splashes. The entity renderer picks the old or the vanilla model by the tweak flag.
 * start turns the tweak on before each test, and restore turns it off, clears the wall block and
 * dismounts both the client and server players, since the level, players and config persist across
 * tests. boat spawns every boat at one spot heading along +z toward WALL; requestsRunningAtTheWall
 * and wake run one boat and count delivered payloads or new particles.
 */
package veldeza.l4jaddons.client.features.oakboat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import standin.loader.Launcher;
import veldeza.l4jaddons.config.L4JAddonsCommonConfig;
import veldeza.l4jaddons.config.Tweak;
import veldeza.l4jaddons.features.oakboat.BoatPackets;
import wily.factoryapi.FactoryAPIClient;
import wily.factoryapi.base.network.CommonNetwork;

class OakBoatClientTest {
    // A wall block straight ahead of boats that start at z 0.5 and head along +z.
    private static final BlockPos WALL = new BlockPos(500, 64, 5);
    /**
     * Game instance from Launcher.start, used by restore and every helper.
     */
    private Minecraft minecraft;

    @BeforeEach
    void start() throws Exception {
        minecraft = Launcher.start();
        L4JAddonsCommonConfig.setEnabled(Tweak.OAK_BOAT, true);
    }

    @AfterEach
    void restore() {
        L4JAddonsCommonConfig.setEnabled(Tweak.OAK_BOAT, false);
        // The wall and both riders are reset even when a test fails part way, so the next test
        // starts with an empty path and no player on a boat.
        minecraft.level.setBlock(WALL, false);
        minecraft.player.stopRiding();
        minecraft.singleplayerPlayer().stopRiding();
    }

    private static AbstractBoat boat(Level level, Item item, Entity rider, double speed) {
        // Any item other than OAK_BOAT produces a birch boat, which is the non-oak case used
        // below.
        AbstractBoat boat = new AbstractBoat(item == Items.OAK_BOAT ? EntityType.OAK_BOAT : EntityType.BIRCH_BOAT, level, item);
        // x 500.5 is the centre of WALL's column, and z 0.5 starts the boat 4.5 blocks short of
        // the wall block at z 5.
        boat.setPos(500.5, 64, 0.5);
        boat.setDeltaMovement(0, 0, speed);
        level.addFreshEntity(boat);
        // A null rider leaves the boat free. Otherwise mounting must succeed, or the test fails
        // here rather than later.
        if (rider != null) assertTrue(rider.startRiding(boat));
        return boat;
    }

    @Test
    void theLocalRidersOakBoatHittingAWallIsBrokenByTheServerWithOneRequestPerTenTicks() {
        ServerPlayer serverPlayer = minecraft.singleplayerPlayer();
        // The server copy stands still with the server player aboard; the break request has to
        // remove this one.
        AbstractBoat serverBoat = boat(serverPlayer.level(), Items.OAK_BOAT, serverPlayer, 0);
        // The client's copy of the same boat, as the game spawns it from the server's.
        AbstractBoat boat = new AbstractBoat(EntityType.OAK_BOAT, minecraft.level, Items.OAK_BOAT);
        // Sharing the id lets the payload's boat id find the server boat.
        boat.setId(serverBoat.getId());
        boat.setPos(500.5, 64, 0.5);
        boat.setDeltaMovement(0, 0, 0.3);
        minecraft.level.addFreshEntity(boat);
        assertTrue(minecraft.player.startRiding(boat));
        minecraft.level.setBlock(WALL, true);
        // sent is read again on every tick, so the loop stops on the first tick that adds a
        // payload, after 20 ticks at most.
        List<CommonNetwork.Payload> sent = CommonNetwork.delivered();
        int before = sent.size();

        for (int tick = 0; tick < 20 && sent.size() == before; tick++) boat.tick();
        // Exactly one payload went out: a break request carrying the shared boat id.
        assertEquals(List.of(new BoatPackets.BreakBoatPayload(boat.getId())), sent.subList(before, sent.size()));
        // The boat has stopped at z 4.3, short of the wall face at z 5.
        assertEquals(4.3, boat.getZ(), 1e-9);
        // The server acted on the request: its boat is gone and its rider no longer has a vehicle.
        assertFalse(serverBoat.isAlive());
        assertNull(serverPlayer.getVehicle());
        // Drops are picked out by the boat's x of 500.5: two sticks and three oak planks.
        List<ItemEntity> drops = serverPlayer.level().entities().stream().filter(e -> e instanceof ItemEntity && e.getX() == 500.5).map(ItemEntity.class::cast).toList();
        assertEquals("[2 minecraft:stick, 3 minecraft:oak_planks]", drops.stream().map(ItemEntity::getItem).toList().toString());
        // The drops are discarded so later entity scans do not see them.
        drops.forEach(Entity::discard);

        // Still pushed into the wall: the next request waits ten ticks.
        for (int tick = 0; tick < 9; tick++) boat.tick();
        // Nine more ticks against the wall send nothing. The tenth tick sends the second request,
        // so requests go out ten ticks apart.
        assertEquals(before + 1, sent.size());
        boat.tick();
        assertEquals(before + 2, sent.size());
        boat.discard();
    }

    @Test
    void slowFreeOthersNonOakOrUntweakedBoatsSendNothing() {
        // Each call changes one condition from the breaking case, and none may send a request over
        // 100 ticks. The conditions are a speed of 0.05, no wall, a rider other than the local
        // player, a birch boat, and finally the tweak switched off.
        assertEquals(0, requestsRunningAtTheWall(Items.OAK_BOAT, minecraft.player, 0.05, true));
        assertEquals(0, requestsRunningAtTheWall(Items.OAK_BOAT, minecraft.player, 0.3, false));
        assertEquals(0, requestsRunningAtTheWall(Items.OAK_BOAT, new Player(minecraft.level), 0.3, true));
        assertEquals(0, requestsRunningAtTheWall(Items.BIRCH_BOAT, minecraft.player, 0.3, true));
        L4JAddonsCommonConfig.setEnabled(Tweak.OAK_BOAT, false);
        assertEquals(0, requestsRunningAtTheWall(Items.OAK_BOAT, minecraft.player, 0.3, true));
    }

    /**
     * Places or clears the wall, runs a fresh boat for 100 ticks, then dismounts and discards it.
     * Returns how many payloads were delivered meanwhile.
     */
    private int requestsRunningAtTheWall(Item item, Player rider, double speed, boolean wall) {
        minecraft.level.setBlock(WALL, wall);
        int before = CommonNetwork.delivered().size();
        AbstractBoat boat = boat(minecraft.level, item, rider, speed);
        for (int tick = 0; tick < 100; tick++) boat.tick();
        rider.stopRiding();
        boat.discard();
        return CommonNetwork.delivered().size() - before;
    }

    @Test
    void aRiddenOakBoatMovingInWaterSplashesOnEachSideAheadOfIt() {
        List<ClientLevel.Particle> wake = wake(minecraft.player, true, 0.1);
        // A ridden oak boat moving at 0.1 in water gives exactly two splashes in one tick.
        assertEquals(2, wake.size());
        // The boat ends the tick at (500.5, 64, 0.6) heading along +z: the first splash is on its -x side and the
        // second on its +x side, both 0.7 ahead and pushed outward and back.
        for (int side = 0; side < 2; side++) {
            ClientLevel.Particle splash = wake.get(side);
            assertEquals(ParticleTypes.SPLASH, splash.type());
            // The offsets are checked to within 0.1: -0.55 on the first splash and +0.55 on the
            // second.
            assertEquals(side == 0 ? -0.55 : 0.55, splash.x() - 500.5, 0.1);
            assertEquals(0.7, splash.z() - 0.6, 0.1);
            // Both splashes move back along -z, and x speed is positive only on the +x side, so
            // each pushes outward.
            assertTrue(splash.zSpeed() < 0 && (splash.xSpeed() > 0) == (side == 1));
        }

        // No splash appears for a speed of 0.04, for a boat with no rider, or for a boat out of
        // water.
        assertEquals(0, wake(minecraft.player, true, 0.04).size());
        assertEquals(0, wake(null, true, 0.1).size());
        assertEquals(0, wake(minecraft.player, false, 0.1).size());
    }

    private List<ClientLevel.Particle> wake(Player rider, boolean inWater, double speed) {
        AbstractBoat boat = boat(minecraft.level, Items.OAK_BOAT, rider, speed);
        // The in-water flag is set directly so the single tick below runs the water branch.
        boat.setInWater(inWater, false);
        List<ClientLevel.Particle> particles = minecraft.level.particles();
        int before = particles.size();
        boat.tick();
        // Dismounting and discarding keep this boat from adding particles or riders to later
        // calls.
        minecraft.player.stopRiding();
        boat.discard();
        // subList is a view of the level's live list, so it is copied before later ticks add more
        // particles.
        return List.copyOf(particles.subList(before, particles.size()));
    }

    @Test
    void oakBoatsRenderTheOldModelWhileTheTweakIsOnAndTheVanillaBoatOtherwise() {
        // The renderer registered for OAK_BOAT is an OldBoatRenderer. The same instance is used
        // for both modes, so the switch happens at each submit.
        OldBoatRenderer renderer = assertInstanceOf(OldBoatRenderer.class, FactoryAPIClient.createRenderer(EntityType.OAK_BOAT));
        SubmitNodeCollector.Submitted old = submit(renderer);
        assertInstanceOf(OldBoatModel.class, old.model());
        // The old texture lives in the l4jaddons namespace and must exist in the loaded resources.
        Identifier texture = Identifier.fromNamespaceAndPath("l4jaddons", "textures/entity/boat/oak.png");
        assertEquals(texture, old.texture());
        assertTrue(minecraft.getResourceManager().getResource(texture).isPresent());
        // With no paddling there is no bob or tilt: the old model is only raised by the waterline offset.
        assertEquals(0.0625F, old.pose().m31());
        // The old model casts a 0.5 shadow; the vanilla model casts 0.8.
        assertEquals(0.5F, renderer.shadowRadius());

        // With the tweak off, the same renderer submits the vanilla model and texture with no
        // vertical offset.
        L4JAddonsCommonConfig.setEnabled(Tweak.OAK_BOAT, false);
        SubmitNodeCollector.Submitted vanilla = submit(renderer);
        assertFalse(vanilla.model() instanceof OldBoatModel);
        assertEquals(Identifier.withDefaultNamespace("textures/entity/boat/oak.png"), vanilla.texture());
        assertEquals(0.0F, vanilla.pose().m31());
        assertEquals(0.8F, renderer.shadowRadius());
    }

    /**
     * Renders a default boat state with a default camera. It checks that every pose pushed was
     * popped and that exactly one model was submitted, then returns that submission.
     */
    private static SubmitNodeCollector.Submitted submit(OldBoatRenderer renderer) {
        PoseStack poseStack = new PoseStack();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        renderer.submit(new BoatRenderState(), poseStack, collector, new CameraRenderState());
        assertEquals(0, poseStack.depth());
        assertEquals(1, collector.submitted().size());
        return collector.submitted().get(0);
    }
}
