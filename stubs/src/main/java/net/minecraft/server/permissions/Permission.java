// Stand-in for Minecraft: one permission a player may hold.
package net.minecraft.server.permissions;

public record Permission(String id) {
}
