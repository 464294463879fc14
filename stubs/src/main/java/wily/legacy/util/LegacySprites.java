// Stand-in for Legacy4J: the ids of its GUI sprites.
package wily.legacy.util;

import net.minecraft.resources.Identifier;

public final class LegacySprites {
    public static final Identifier SMALL_PANEL = sprite("tiles/small_panel");
    public static final Identifier PANEL = sprite("tiles/panel");
    public static final Identifier POINTER_PANEL = sprite("tiles/pointer_panel");
    public static final Identifier SQUARE_ENTITY_PANEL = sprite("tiles/square_entity_panel");
    public static final Identifier BUTTON = sprite("widget/button");
    public static final Identifier BUTTON_HIGHLIGHTED = sprite("widget/button_highlighted");

    private LegacySprites() {
    }

    private static Identifier sprite(String path) {
        return Identifier.fromNamespaceAndPath("legacy", path);
    }
}
