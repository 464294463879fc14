// Stand-in for Legacy4J: the downloadable content, listed by category.
package wily.legacy.client;

import java.util.List;

import net.minecraft.network.chat.Component;

public final class ContentManager {
    public static final List<Category> CATEGORIES = List.of(new Category("skin_packs", Component.translatable("legacy.menu.content.skin_packs")));

    private ContentManager() {
    }

    public record Category(String id, Component name) {
    }
}
