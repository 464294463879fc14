// Stand-in for Minecraft: a world of entities, solid blocks and placed fluids; no simulation.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;

public class Level {
    private static final Identifier DIMENSION = Identifier.withDefaultNamespace("dimension");
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(DIMENSION, Identifier.withDefaultNamespace("the_end"));

    private final ResourceKey<Level> dimension;
    private final boolean clientSide;
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Set<BlockPos> solidBlocks = new java.util.HashSet<>();
    private final Map<BlockPos, Fluid> fluids = new HashMap<>();
    private final LevelData levelData = new LevelData();

    public Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.clientSide = clientSide;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public LevelData getLevelData() {
        return levelData;
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    /**
     * Always succeeds, replacing any entity with the same id; Minecraft's server level refuses an
     * entity whose UUID is already present.
     */
    public boolean addFreshEntity(Entity entity) {
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    public List<Entity> entities() {
        return new ArrayList<>(entities.values());
    }

    /** Particles are only shown by a client level; elsewhere this does nothing. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public void setBlock(BlockPos pos, boolean solid) {
        if (solid) solidBlocks.add(pos); else solidBlocks.remove(pos);
    }

    public void setFluid(BlockPos pos, Fluid fluid) {
        fluids.put(pos, fluid);
    }

    /**
     * A position with no placed fluid gives null, where Minecraft's level reports an empty fluid
     * state.
     */
    public Fluid getFluid(BlockPos pos) {
        return fluids.get(pos);
    }

    /** The unit boxes of the solid blocks that the box touches. */
    public Iterable<AABB> getBlockCollisions(Entity entity, AABB box) {
        List<AABB> hits = new ArrayList<>();
        // Every solid block counts as a full cube, unlike Minecraft, which uses each block's own
        // collision shape.
        for (BlockPos pos : solidBlocks) {
            AABB block = new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
            if (block.intersects(box)) hits.add(block);
        }
        return hits;
    }

    /** The world's spawn point, kept in the level data. */
    public static final class LevelData {
        private RespawnData respawnData = new RespawnData(new BlockPos(0, 64, 0));

        public RespawnData getRespawnData() {
            return respawnData;
        }

        public void setRespawnData(RespawnData respawnData) {
            this.respawnData = respawnData;
        }
    }

    public record RespawnData(BlockPos pos) {
    }
}
