// Stand-in for Legacy4J: a screen showing one RenderableVList; closing it returns to its parent.
package wily.legacy.client.screen;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class RenderableVListScreen extends Screen {
    public final Screen parent;
    protected final RenderableVList renderableVList = new RenderableVList(this);

    public RenderableVListScreen(Screen parent, Component title, Consumer<RenderableVList> builder) {
        super(title);
        this.parent = parent;
        builder.accept(renderableVList);
    }

    public RenderableVList getRenderableVList() {
        return renderableVList;
    }

    /** A button that opens the supplied screen, built fresh on each press. */
    public Button.Builder openScreenButton(Component message, Supplier<Screen> screen) {
        return Button.builder(message, button -> minecraft.setScreen(screen.get()));
    }

    @Override
    protected void init() {
        renderableVListInit();
        for (Renderable renderable : renderableVList.renderables) addEntry(renderable);
    }

    private void addEntry(Renderable renderable) {
        if (renderable instanceof AbstractWidget widget) addRenderableWidget(widget);
        else if (renderable instanceof GuiEventListener listener) {
            addRenderableOnly(renderable);
            addWidget(listener);
        } else addRenderableOnly(renderable);
    }

    public void renderableVListInit() {
        renderableVList.init(width / 2 - 112, 30, 225, height - 50);
    }

    /** Called for each entry as the list lays it out. */
    public void initRenderableVListEntry(RenderableVList list, Renderable renderable) {
        if (renderable instanceof AbstractWidget widget) widget.setWidth(list.listWidth);
    }

    /** Screen's close clears the screen; a list screen then goes back to its parent, unless the close was held back. */
    @Override
    public void onClose() {
        super.onClose();
        if (minecraft.screen == null && parent != null) minecraft.setScreen(parent);
    }
}
