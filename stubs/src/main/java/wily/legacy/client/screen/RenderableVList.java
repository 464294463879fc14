// Stand-in for Legacy4J: the vertical list of widgets a list screen shows; init stacks them in its area.
package wily.legacy.client.screen;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import wily.factoryapi.base.config.FactoryConfig;

public class RenderableVList {
    private final Screen screen;
    public final List<Renderable> renderables = new ArrayList<>();
    public int listWidth;
    public int listHeight;
    private Function<LayoutElement, Integer> layoutSpacing = element -> 4;
    private boolean cyclic = true;

    public RenderableVList(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public RenderableVList addRenderable(Renderable renderable) {
        renderables.add(renderable);
        return this;
    }

    public RenderableVList addRenderables(Renderable... renderables) {
        for (Renderable renderable : renderables) addRenderable(renderable);
        return this;
    }

    /** A heading row: its text only. */
    public RenderableVList addCategory(Component title) {
        AbstractWidget category = new AbstractWidget(0, 0, 200, 12, title) {
        };
        category.active = false;
        return addRenderable(category);
    }

    public RenderableVList addOptions(FactoryConfig<?>... options) {
        for (FactoryConfig<?> option : options) addRenderable(LegacyConfigWidgets.createWidget(option));
        return this;
    }

    public RenderableVList addOptionsCategory(Component title, FactoryConfig<?>... options) {
        addCategory(title);
        return addOptions(options);
    }

    /** A slider whose shown value is the option's value times the multiplier, as a percentage. */
    public RenderableVList addMultSliderOption(FactoryConfig<Double> option, double multiplier) {
        return addRenderable(LegacyConfigWidgets.createMultSlider(option, multiplier));
    }

    public RenderableVList cyclic(boolean cyclic) {
        this.cyclic = cyclic;
        return this;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public RenderableVList layoutSpacing(Function<LayoutElement, Integer> layoutSpacing) {
        this.layoutSpacing = layoutSpacing;
        return this;
    }

    /** Stacks the entries top-down from (x, y), each as wide as the list. */
    public void init(int x, int y, int width, int height) {
        listWidth = width;
        listHeight = height;
        int offset = 0;
        for (Renderable renderable : renderables) {
            if (screen instanceof RenderableVListScreen listScreen) listScreen.initRenderableVListEntry(this, renderable);
            if (!(renderable instanceof LayoutElement element)) continue;
            element.setX(x);
            element.setY(y + offset);
            offset += element.getHeight() + layoutSpacing.apply(element);
        }
    }
}
