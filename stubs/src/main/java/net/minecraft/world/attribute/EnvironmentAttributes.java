// Stand-in for Minecraft: the environment attributes the mod reads.
package net.minecraft.world.attribute;

public final class EnvironmentAttributes {
    public static final EnvironmentAttribute<Float> CLOUD_HEIGHT = new EnvironmentAttribute<>(192.33F);

    private EnvironmentAttributes() {
    }
}
