// Stand-in for Minecraft: what a text component is made of (literal text or a translation).
package net.minecraft.network.chat.contents;

public interface ComponentContents {
}
