// Stand-in for Legacy4J: the save list; only its icon cache is used.
package wily.legacy.client.screen;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.FaviconTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.storage.LevelSummary;

public final class SaveRenderableList {
    public static final IconCache iconCache = new IconCache();

    private SaveRenderableList() {
    }

    /** One icon texture per save, made on first use. */
    public static final class IconCache {
        private final Map<String, FaviconTexture> icons = new HashMap<>();

        public FaviconTexture getUnchecked(LevelSummary summary) {
            return icons.computeIfAbsent(summary.getLevelId(), id -> new FaviconTexture(Identifier.withDefaultNamespace("worlds/" + id + "/icon")));
        }
    }
}
