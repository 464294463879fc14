// Stand-in for Minecraft: an environment attribute (a value the world's surroundings decide).
package net.minecraft.world.attribute;

public class EnvironmentAttribute<Value> {
    private final Value defaultValue;

    public EnvironmentAttribute(Value defaultValue) {
        this.defaultValue = defaultValue;
    }

    public Value defaultValue() {
        return defaultValue;
    }
}
