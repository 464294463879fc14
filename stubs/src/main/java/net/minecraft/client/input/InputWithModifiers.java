// Stand-in for Minecraft: an input event with modifier keys.
package net.minecraft.client.input;

public interface InputWithModifiers {
    int modifiers();
}
