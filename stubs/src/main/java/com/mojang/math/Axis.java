// Stand-in for Minecraft: rotations about the unit axes.
package com.mojang.math;

import org.joml.Quaternionf;

/**
 * Minecraft's Axis also has XN, YN and ZN; this one has only the positive axes.
 */
public interface Axis {
    Axis XP = degrees -> new Quaternionf().rotationX((float) Math.toRadians(degrees));
    Axis YP = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));
    Axis ZP = degrees -> new Quaternionf().rotationZ((float) Math.toRadians(degrees));

    Quaternionf rotationDegrees(float degrees);
}
