// Stand-in for Legacy4J: a list screen drawn on a panel; the list fills the panel.
package wily.legacy.client.screen;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PanelVListScreen extends RenderableVListScreen {
    public final Panel panel;

    public PanelVListScreen(Screen parent, Function<Screen, Panel> panelConstructor, Component title) {
        super(parent, title, list -> {
        });
        this.panel = panelConstructor.apply(this);
    }

    @Override
    protected void init() {
        panel.init();
        addRenderableOnly(panel);
        super.init();
    }

    @Override
    public void renderableVListInit() {
        getRenderableVList().init(panel.x + 10, panel.y + 10, panel.width - 20, panel.height - 20);
    }
}
