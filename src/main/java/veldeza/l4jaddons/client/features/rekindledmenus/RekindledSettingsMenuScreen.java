/*
 * Shows a panel of buttons described by the profile's settings-menu widgets and opens the screen
 * named by each button's action. Buttons are added in the constructor and recorded in an identity
 * map against their widget definition. Layout is applied forcefully at list init and lightly on
 * every frame. Each pass lets the layout set the panel, then puts profile buttons at their
 * widget's fixed offset and size. Any other list entries are stacked down the panel using the
 * layout's padding and spacing.
 */
package veldeza.l4jaddons.client.features.rekindledmenus;

import veldeza.l4jaddons.client.features.legacycontrols.ControlsScreens;
import veldeza.l4jaddons.client.features.rekindledmenus.layout.RekindledLayout;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfile;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfileDefinition;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import wily.legacy.client.screen.LegacyButton;
import wily.legacy.client.screen.PanelVListScreen;
import wily.legacy.client.screen.RenderableVList;

public final class RekindledSettingsMenuScreen extends PanelVListScreen {
    private final RekindledMenuProfile profile;
    private final RekindledMenuProfileDefinition.ScreenProfile menu;
    /**
     * Keyed by object identity, so a lookup finds the exact button instance created for each
     * widget, regardless of how buttons compare for equality.
     */
    private final Map<LayoutElement, RekindledMenuProfileDefinition.ScreenWidget> profileWidgets = new IdentityHashMap<>();

    public RekindledSettingsMenuScreen(Screen parent, RekindledMenuProfile profile) {
        this(parent, profile, profile.settingsMenu());
    }

    private RekindledSettingsMenuScreen(Screen parent, RekindledMenuProfile profile, RekindledMenuProfileDefinition.ScreenProfile menu) {
        super(parent, screen -> menu.layout().panel(screen), menu.title());
        this.profile = profile;
        this.menu = menu;
        // Buttons exist before any init runs, so the list is already full when
        // `renderableVListInit` lays it out.
        for (RekindledMenuProfileDefinition.ScreenWidget widget : menu.widgets()) addButton(widget);
    }

    @Override
    public void renderableVListInit() {
        applyLayout(true);
    }

    @Override
    public void initRenderableVListEntry(RenderableVList list, Renderable renderable) {
        // Stretches each widget to the list width. `repositionRenderableVList` later overrides
        // this with widget sizes or the padded panel width.
        if (renderable instanceof AbstractWidget widget) widget.setWidth(list.listWidth);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Reapplying the layout without force each frame keeps the panel and button positions in
        // line with the layout without re-initialising the list.
        applyLayout(false);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    private void applyLayout(boolean force) {
        RekindledLayout layout = menu.layout();
        layout.applyPanel(this, panel);
        // Only the forced pass sets spacing and initialises the list at the panel origin with zero
        // height; the positions are then overwritten below.
        if (force) getRenderableVList().layoutSpacing(item -> layout.spacing()).init(panel.x, panel.y, panel.width, 0);
        repositionRenderableVList(layout);
    }

    private void addButton(RekindledMenuProfileDefinition.ScreenWidget widget) {
        // A blank label falls back to the translation key "l4jaddons.menu.<id>".
        Component label = widget.label().getString().isBlank()
                ? Component.translatable("l4jaddons.menu." + widget.id())
                : widget.label();
        LegacyButton button = new LegacyButton(0, 0, widget.width(), widget.height(), label,
                value -> Minecraft.getInstance().setScreen(open(widget.action())));
        profileWidgets.put(button, widget);
        getRenderableVList().addRenderable(button);
    }

    private Screen open(String action) {
        // An action that names a settings-screen key opens that settings screen. Other actions are
        // matched below, and an unknown action returns this screen, so the click changes nothing.
        if (profile.settingsScreens().containsKey(action)) return new RekindledSettingsScreen(this, profile, action);
        return switch (action) {
            case "settings_control", "controls_layout" -> ControlsScreens.createLayoutScreen(this);
            case "reset_defaults" -> RekindledMenus.createResetScreen(this);
            default -> this;
        };
    }

    private void repositionRenderableVList(RekindledLayout layout) {
        RenderableVList list = getRenderableVList();
        // List bounds track the panel each pass.
        list.listWidth = panel.width;
        list.listHeight = panel.height;
        int y = 0;
        for (Renderable renderable : list.renderables) {
            initRenderableVListEntry(list, renderable);
            if (!(renderable instanceof LayoutElement element)) continue;
            RekindledMenuProfileDefinition.ScreenWidget widget = profileWidgets.get(element);
            if (widget == null) {
                // Non-profile entries are stacked, and y advances by height plus spacing. For
                // example, with padding 8, spacing 4 and two 20-high entries, they land at
                // panel.y+8 and panel.y+32.
                element.setX(panel.x + layout.padding());
                element.setY(panel.y + layout.padding() + y);
                y += element.getHeight() + layout.spacing();
                if (renderable instanceof AbstractWidget button) button.setWidth(panel.width - layout.padding() * 2);
            } else {
                // Profile widgets use absolute offsets from the panel and do not advance y, so
                // they don't shift the stacked entries.
                element.setX(panel.x + widget.x());
                element.setY(panel.y + widget.y());
                if (renderable instanceof AbstractWidget button) {
                    button.setRectangle(widget.width(), widget.height(), panel.x + widget.x(), panel.y + widget.y());
                }
            }
        }
    }
}
