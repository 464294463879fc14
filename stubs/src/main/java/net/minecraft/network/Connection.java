// Stand-in for Minecraft: a player's network connection (the local one carries nothing here).
package net.minecraft.network;

public class Connection {
}
