/*
 * Filters a resource listing of item model definitions when the TWO_D_HEADS tweak is off. For each
 * of five head items, an entry that comes from this mod's pack or mentions a legacy head model is
 * replaced by the nearest non-overriding entry in that file's resource stack. If the stack has
 * none, the entry is dropped. The input map is returned unchanged unless an entry changes.
 */
package veldeza.l4jaddons.client.features.twodheads;

import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.config.Tweak;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public final class TwoDHeads {
    private static final String ITEMS = "items";
    private static final String JSON = ".json";
    private static final String LEGACY_HEAD_MODEL = "l4jaddons:item/legacy_heads/";

    private static final Set<String> HEADS = Set.of(
            "player_head",
            "creeper_head",
            "zombie_head",
            "skeleton_skull",
            "wither_skeleton_skull"
    );

    private TwoDHeads() {
    }

    public static Map<Identifier, Resource> filter(
            final String prefix,
            final String extension,
            final ResourceManager manager,
            final Map<Identifier, Resource> resources
    ) {
        // Leaves the listing alone when the tweak is enabled, or when the request is not for JSON
        // files under "items".
        if (L4JAddonsConfig.isEnabled(Tweak.TWO_D_HEADS)
                || !ITEMS.equals(prefix)
                || !JSON.equals(extension)) {
            return resources;
        }

        // The copy is made lazily, on the first head that needs changing, so unaffected reloads
        // return the caller's own map.
        Map<Identifier, Resource> changed = null;

        for (String head : HEADS) {
            Identifier file = Identifier.withDefaultNamespace(ITEMS + '/' + head + JSON);
            Resource current = resources.get(file);
            if (current == null || !isOverride(current)) {
                continue;
            }

            Resource replacement = replacement(manager.getResourceStack(file));
            if (changed == null) {
                changed = new TreeMap<>(resources);
            }

            if (replacement == null) {
                // With no non-overriding definition left, the head loses its model file rather
                // than keeping the overriding one.
                changed.remove(file);
            } else {
                changed.put(file, replacement);
            }
        }

        return changed == null ? resources : changed;
    }

    /**
     * Walks the stack from its last entry backwards and returns the first entry that is not an
     * override, or null.
     */
    private static Resource replacement(final List<Resource> resources) {
        for (int i = resources.size() - 1; i >= 0; i--) {
            Resource resource = resources.get(i);
            if (!isOverride(resource)) {
                return resource;
            }
        }

        return null;
    }

    /**
     * An entry counts as an override if it comes from the "l4jaddons" pack or any line references
     * the legacy head model path. A read failure counts as not an override.
     */
    private static boolean isOverride(final Resource resource) {
        if ("l4jaddons".equals(resource.sourcePackId())) {
            return true;
        }

        try (BufferedReader reader = resource.openAsReader()) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains(LEGACY_HEAD_MODEL)) {
                    return true;
                }
            }
        } catch (IOException ignored) {
        }

        return false;
    }
}
