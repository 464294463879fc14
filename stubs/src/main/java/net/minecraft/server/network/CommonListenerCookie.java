// Stand-in for Minecraft: what the login phase hands to the game phase of a connection.
package net.minecraft.server.network;

public record CommonListenerCookie() {
}
