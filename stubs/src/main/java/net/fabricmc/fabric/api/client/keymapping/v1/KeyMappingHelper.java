// Stand-in for Fabric API: registers a mod's key mapping with the game's options.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

/**
 * Fabric's helper has no registered() getter; this one returns the stub's own list rather than
 * adding the mapping to the game's options.
 */
public final class KeyMappingHelper {
    private static final List<KeyMapping> REGISTERED = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        for (KeyMapping existing : REGISTERED) {
            if (existing.getName().equals(mapping.getName())) throw new IllegalArgumentException("Key mapping registered twice: " + mapping.getName());
        }
        REGISTERED.add(mapping);
        return mapping;
    }

    public static List<KeyMapping> registered() {
        return REGISTERED;
    }
}
