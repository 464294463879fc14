// Stand-in for Legacy4J: the list of one content category (its title only).
package wily.legacy.client.screen;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;

import wily.legacy.client.ContentManager;

public class Legacy4JContentListScreen extends LegacyScreen {
    public Legacy4JContentListScreen(Screen parent, ContentManager.Category category, List<?> extraContent) {
        super(parent, category.name());
    }
}
