// Stand-in for Minecraft: an entity type, named by its id.
package net.minecraft.world.entity;

public record EntityType<T extends Entity>(String name) {
    public static final EntityType<Entity> PLAYER = new EntityType<>("player");
    /**
     * Minecraft types PIG and ITEM by their own classes, not Entity.
     */
    public static final EntityType<Entity> PIG = new EntityType<>("pig");
    public static final EntityType<Entity> ITEM = new EntityType<>("item");
    public static final EntityType<net.minecraft.world.entity.vehicle.boat.AbstractBoat> OAK_BOAT = new EntityType<>("oak_boat");
    public static final EntityType<net.minecraft.world.entity.vehicle.boat.AbstractBoat> BIRCH_BOAT = new EntityType<>("birch_boat");
}
