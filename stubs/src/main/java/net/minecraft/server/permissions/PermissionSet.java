// Stand-in for Minecraft: the permissions a player holds.
package net.minecraft.server.permissions;

import java.util.HashSet;
import java.util.Set;

public class PermissionSet {
    private final Set<Permission> granted = new HashSet<>();

    public boolean hasPermission(Permission permission) {
        return granted.contains(permission);
    }

    public void grant(Permission permission) {
        granted.add(permission);
    }

    public void revoke(Permission permission) {
        granted.remove(permission);
    }
}
