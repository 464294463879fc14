// Stand-in for Legacy4J: a screen drawn on one panel; closing it returns to its parent.
package wily.legacy.client.screen;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PanelBackgroundScreen extends LegacyScreen {
    protected final Panel panel;

    public PanelBackgroundScreen(Screen parent, Function<Screen, Panel> panelConstructor, Component title) {
        super(parent, title);
        this.panel = panelConstructor.apply(this);
    }

    @Override
    protected void init() {
        panel.init();
        addRenderableOnly(panel);
    }
}
