// Stand-in for Minecraft: the server a game rule change is made on (nothing runs here).
package net.minecraft.server;

public class MinecraftServer {
}
