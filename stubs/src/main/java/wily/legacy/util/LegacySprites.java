// Stand-in for Legacy4J: the ids of its GUI sprites.
package wily.legacy.util;

import net.minecraft.resources.Identifier;

public final class LegacySprites {
    public static final Identifier SMALL_PANEL = Identifier.fromNamespaceAndPath("legacy", "tiles/small_panel");

    private LegacySprites() {
    }
}
