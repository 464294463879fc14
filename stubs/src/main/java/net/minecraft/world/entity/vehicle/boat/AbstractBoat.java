// Stand-in for Minecraft: a boat. Its tick turns and pushes it from the rider's input, then moves it.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class AbstractBoat extends VehicleEntity {
    private final Item dropItem;
    private float deltaRotation;
    private boolean inputLeft;
    private boolean inputRight;
    private boolean inputUp;
    private boolean inputDown;

    public AbstractBoat(EntityType<?> type, Level level, Item dropItem) {
        super(type, level);
        this.dropItem = dropItem;
    }

    public void setInput(boolean left, boolean right, boolean up, boolean down) {
        this.inputLeft = left;
        this.inputRight = right;
        this.inputUp = up;
        this.inputDown = down;
    }

    public boolean[] inputs() {
        return new boolean[]{inputLeft, inputRight, inputUp, inputDown};
    }

    @Override
    public void tick() {
        super.tick();
        if (getControllingPassenger() instanceof Player) controlBoat();
        // Yaw turns here after the push is aimed and nothing decays; Minecraft's boat turns before
        // pushing and damps motion and turning by friction each tick.
        setYRot(getYRot() + deltaRotation);
        this.move(MoverType.SELF, this.getDeltaMovement());
    }

    private void controlBoat() {
        float acceleration = 0.0F;
        if (inputLeft) deltaRotation -= 1.0F;
        if (inputRight) deltaRotation += 1.0F;
        if (inputRight != inputLeft && !inputUp && !inputDown) acceleration += 0.005F;
        if (inputUp) acceleration += 0.04F;
        if (inputDown) acceleration -= 0.005F;
        float yaw = getYRot() * 0.017453292F;
        setDeltaMovement(getDeltaMovement().add(Mth.sin(-yaw) * acceleration, 0.0, Mth.cos(yaw) * acceleration));
    }

    public float deltaRotation() {
        return deltaRotation;
    }

    @Override
    protected int getMaxPassengers() {
        return 2;
    }

    @Override
    protected boolean canAddPassenger(Entity passenger) {
        return getPassengers().size() < getMaxPassengers() && !isUnderWater();
    }

    protected float getSinglePassengerXOffset() {
        return 0.0F;
    }

    protected Vec3 getPassengerAttachmentPoint(Entity passenger, EntityDimensions dimensions, float scaleFactor) {
        // Two riders both sit at x 0.2 here; Minecraft seats them forward and back, rotated by
        // yaw.
        return new Vec3(getPassengers().size() > 1 ? 0.2 : getSinglePassengerXOffset(), dimensions.height() / 3.0F, 0.0);
    }

    public ItemStack getPickResult() {
        return new ItemStack(dropItem);
    }
}
