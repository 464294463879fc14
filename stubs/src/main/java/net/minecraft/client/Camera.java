// Stand-in for Minecraft: the camera's position and the fluid it is in.
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.ZERO;

    public Vec3 position() {
        return position;
    }

    public void setPosition(Vec3 position) {
        this.position = position;
    }

    /** There is no world around the camera to be in here: always open air. */
    public FogType getFluidInCamera() {
        return FogType.ATMOSPHERIC;
    }
}
