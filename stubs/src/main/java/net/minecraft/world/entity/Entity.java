// Stand-in for Minecraft: an entity with position, motion, rotation and riding; no physics.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;
    private final EntityType<?> type;
    private Level level;
    private int id = nextId++;
    protected final Random random = new Random();
    private double x;
    private double y;
    private double z;
    private Vec3 deltaMovement = Vec3.ZERO;
    private float yRot;
    private float xRot;
    private boolean removed;
    private boolean inWater;
    private boolean underWater;
    private Entity vehicle;
    private final List<Entity> passengers = new ArrayList<>();
    public boolean horizontalCollision;
    public int tickCount;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public int getId() {
        return id;
    }

    /** Gives a client's copy of an entity the id the server's has. */
    public void setId(int id) {
        this.id = id;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockX() {
        return Mth.floor(x);
    }

    public int getBlockZ() {
        return Mth.floor(z);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public AABB getBoundingBox() {
        // Every entity gets this fixed 1.4 by 0.5625 box here; Minecraft's box follows each type's
        // dimensions.
        return new AABB(x - 0.7, y, z - 0.7, x + 0.7, y + 0.5625, z + 0.7);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 motion) {
        this.deltaMovement = motion;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** The view direction from the rotations: yaw 0 looks along +z, yaw 90 along -x. */
    public Vec3 getLookAngle() {
        float pitch = xRot * 0.017453292F;
        float yaw = -yRot * 0.017453292F;
        float cosPitch = Mth.cos(pitch);
        return new Vec3(Mth.sin(yaw) * cosPitch, -Mth.sin(pitch), Mth.cos(yaw) * cosPitch);
    }

    public boolean isAlive() {
        return !removed;
    }

    public void discard() {
        removed = true;
        level.removeEntity(this);
    }

    public boolean isInWater() {
        return inWater;
    }

    public boolean isUnderWater() {
        return underWater;
    }

    public void setInWater(boolean inWater, boolean underWater) {
        this.inWater = inWater;
        this.underWater = underWater;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public List<Entity> getPassengers() {
        return passengers;
    }

    /** The first passenger controls the vehicle. */
    public Entity getControllingPassenger() {
        // Any entity's first passenger controls it here; Minecraft's Entity returns null unless a
        // type such as a boat overrides it.
        return passengers.isEmpty() ? null : passengers.get(0);
    }

    public boolean startRiding(Entity vehicle) {
        // Unlike Minecraft's, this does not first leave a current vehicle or refuse a vehicle that
        // rides this entity.
        if (!vehicle.canAddPassenger(this) || vehicle.passengers.size() >= vehicle.getMaxPassengers()) return false;
        this.vehicle = vehicle;
        vehicle.passengers.add(this);
        vehicle.positionRider(this);
        return true;
    }

    /** Puts a passenger at this vehicle's attachment point for it. */
    protected void positionRider(Entity passenger) {
        AABB box = getBoundingBox();
        Vec3 point = getPassengerAttachmentPoint(passenger, new EntityDimensions((float) (box.maxX() - box.minX()), (float) (box.maxY() - box.minY())), 1.0F);
        passenger.setPos(x + point.x, y + point.y, z + point.z);
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scaleFactor) {
        return new Vec3(0.0, dimensions.height(), 0.0);
    }

    public void stopRiding() {
        if (vehicle != null) {
            vehicle.passengers.remove(this);
            vehicle = null;
        }
    }

    public void ejectPassengers() {
        for (Entity passenger : new ArrayList<>(passengers)) passenger.stopRiding();
    }

    protected boolean canAddPassenger(Entity passenger) {
        return true;
    }

    protected int getMaxPassengers() {
        return 1;
    }

    /** Drops a stack as an item entity at this entity's position. */
    public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
        // An empty stack is still dropped here; Minecraft's returns null for it.
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.addFreshEntity(item);
        return item;
    }

    /** Moves by the motion, stopped along x then z at the face of any solid block in the way (blocks it is already in are ignored). */
    public void move(MoverType type, Vec3 motion) {
        // Here y motion is never blocked, x is always settled before z and nothing steps up;
        // Minecraft's move collides on all three axes.
        AABB box = getBoundingBox();
        double dx = motion.x;
        for (AABB block : level.getBlockCollisions(this, box.inflate(-1.0E-7).expandTowards(dx, 0, 0))) {
            if (!block.intersects(box.inflate(-1.0E-7))) dx = dx > 0 ? Math.min(dx, block.minX() - box.maxX()) : Math.max(dx, block.maxX() - box.minX());
        }
        box = box.move(dx, 0, 0);
        double dz = motion.z;
        for (AABB block : level.getBlockCollisions(this, box.inflate(-1.0E-7).expandTowards(0, 0, dz))) {
            if (!block.intersects(box.inflate(-1.0E-7))) dz = dz > 0 ? Math.min(dz, block.minZ() - box.maxZ()) : Math.max(dz, block.maxZ() - box.minZ());
        }
        horizontalCollision = dx != motion.x || dz != motion.z;
        setPos(x + dx, y + motion.y, z + dz);
    }

    public void tick() {
        tickCount++;
    }
}
