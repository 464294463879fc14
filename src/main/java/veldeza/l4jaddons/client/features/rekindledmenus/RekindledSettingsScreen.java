/*
 * Builds a settings screen from a profile's screen description. The constructor picks a screen
 * profile, then the profile's buildSettings calls back into the public add methods, which wrap
 * config values, the map-icon gamerule or the world difficulty in tick boxes and sliders. Widgets
 * added with a profile entry go into an identity map, and each layout pass places them at that
 * entry's offsets inside the panel; all others are stacked in padded rows. Layout runs once when
 * the list is initialized and again before every frame, so panel changes are picked up. When any
 * profile widget has the "difficulty" action, a text box under the panel describes the chosen
 * difficulty.
 */
package veldeza.l4jaddons.client.features.rekindledmenus;

import veldeza.l4jaddons.client.features.rekindledmenus.layout.RekindledLayout;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfile;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfileDefinition;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfiles;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.layouts.LayoutElement;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.Difficulty;

import org.lwjgl.glfw.GLFW;

import wily.factoryapi.base.client.FactoryGuiGraphics;
import wily.factoryapi.base.config.FactoryConfig;
import wily.factoryapi.base.config.FactoryConfigControl;
import wily.factoryapi.base.config.FactoryConfigDisplay;
import wily.legacy.client.CommonColor;
import wily.legacy.client.LegacyOptions;
import wily.legacy.client.screen.Legacy4JSettingsScreen;
import wily.legacy.client.screen.LegacyButton;
import wily.legacy.client.screen.LegacyConfigWidgets;
import wily.legacy.client.screen.LegacySliderButton;
import wily.legacy.client.screen.Panel;
import wily.legacy.client.screen.PanelVListScreen;
import wily.legacy.client.screen.RenderableVList;
import wily.legacy.client.screen.TickBox;
import wily.legacy.init.LegacyGameRules;
import wily.legacy.util.LegacySprites;

public final class RekindledSettingsScreen extends PanelVListScreen {
    private static final Component SPLIT_SCREEN = Component.translatable("l4jaddons.two_split_vertical");
    private static final Component VISIBLE_ON_MAPS = Component.translatable("l4jaddons.visible_on_maps");

    private final RekindledMenuProfileDefinition.ScreenProfile screenProfile;
    private final boolean showInfoBox;
    /**
     * Keyed by identity rather than equals, so two widgets that compare equal still keep separate
     * entries. It is filled only by addProfileRenderable and read while repositioning.
     */
    private final Map<LayoutElement, RekindledMenuProfileDefinition.ScreenWidget> profileWidgets = new IdentityHashMap<>();
    /**
     * Holds the slider's current choice inside a world so the info box can show it. It stays EASY
     * until addDifficulty reads the level.
     */
    private Difficulty selectedDifficulty = Difficulty.EASY;

    public RekindledSettingsScreen(Screen parent) {
        this(parent, RekindledMenuProfiles.active());
    }

    public RekindledSettingsScreen(Screen parent, RekindledMenuProfile profile) {
        // The default "settings" key pairs with a screen profile assembled from the profile's
        // settings title, layout and widget list.
        this(parent, profile, "settings", new RekindledMenuProfileDefinition.ScreenProfile(
                profile.settingsTitle(),
                profile.layout(),
                profile.settingsWidgets()
        ));
    }

    public RekindledSettingsScreen(Screen parent, RekindledMenuProfile profile, String key) {
        this(parent, profile, key, profile.settingsScreen(key));
    }

    private RekindledSettingsScreen(Screen parent, RekindledMenuProfile profile, String key, RekindledMenuProfileDefinition.ScreenProfile screenProfile) {
        // The panel is produced from the screen profile's layout through the screen function given
        // to the superclass.
        super(parent, screen -> screenProfile.layout().panel(screen), screenProfile.title());
        this.screenProfile = screenProfile;
        // Computed once here, so widgets added later cannot switch the info box on or off.
        this.showInfoBox = screenProfile.widgets().stream().anyMatch(widget -> "difficulty".equals(widget.action()));
        // Called last, so the build callbacks run against a screen whose fields are already
        // assigned.
        profile.buildSettings(this, screenProfile);
    }

    /**
     * This overload records no profile entry, so the widget is always stacked in rows.
     */
    public void addOption(FactoryConfig<?> option) { getRenderableVList().addRenderable(LegacyConfigWidgets.createWidget(option)); }

    public void addOption(RekindledMenuProfileDefinition.ScreenWidget widget, FactoryConfig<?> option) {
        this.addProfileRenderable(widget, LegacyConfigWidgets.createWidget(option));
    }

    public <T> void addOption(RekindledMenuProfileDefinition.ScreenWidget widget, FactoryConfig<T> option, Component name) {
        // NamedConfig forwards reads, writes and storage to option and only substitutes the
        // display, so the widget shows name but still edits the original option.
        this.addProfileRenderable(widget, LegacyConfigWidgets.createWidget(new NamedConfig<>(option, name)));
    }

    public void addDisabledSplitScreen(RekindledMenuProfileDefinition.ScreenWidget widget) {
        // Fixed label, no tooltip and a no-op handler; it is made inactive, so it only displays
        // the unchecked state.
        TickBox splitScreen = new TickBox(0, 0, 200, false, value -> SPLIT_SCREEN, value -> null, value -> {});
        splitScreen.active = false;
        this.addProfileRenderable(widget, splitScreen);
    }

    public void addBooleanOption(RekindledMenuProfileDefinition.ScreenWidget widget, FactoryConfig<Boolean> option) {
        // When the profile gives no label, the widget id is shown as literal text.
        this.addBooleanOption(widget, option, Component.literal(widget.id()));
    }

    public void addBooleanOption(RekindledMenuProfileDefinition.ScreenWidget widget, FactoryConfig<Boolean> option, Component fallback) {
        // Each toggle writes the option and saves it at once. The final supplier lets the box read
        // the option's current value.
        TickBox tickBox = new TickBox(0, 0, 200, option.get(), value -> label(widget, fallback), value -> null, value -> {
            option.set(value.selected);
            option.save();
        }, option::get);
        this.addProfileRenderable(widget, tickBox);
    }

    public void addStaticTickBox(RekindledMenuProfileDefinition.ScreenWidget widget, boolean selected) {
        TickBox tickBox = new TickBox(0, 0, 200, selected, value -> label(widget), value -> null, value -> {});
        tickBox.active = false;
        this.addProfileRenderable(widget, tickBox);
    }

    public void addVisibleOnMaps(RekindledMenuProfileDefinition.ScreenWidget widget) {
        Minecraft minecraft = Minecraft.getInstance();
        this.addProfileRenderable(widget, new TickBox(0, 0, 200, visibleOnMapsValue(), value -> label(widget, VISIBLE_ON_MAPS), value -> null, tickBox -> {
            // The gamerule command is sent only when a player exists and has gamemaster
            // permission; otherwise the click sends nothing.
            if (minecraft.player != null && minecraft.player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
                minecraft.player.connection.sendCommand("gamerule " + LegacyGameRules.GLOBAL_MAP_PLAYER_ICON.getId() + " " + tickBox.selected);
            }
        }, this::visibleOnMapsValue));
    }

    private boolean visibleOnMapsValue() {
        Minecraft minecraft = Minecraft.getInstance();
        // With no player, as in menus outside a world, this reports true.
        return minecraft.player == null || LegacyGameRules.getSidedBooleanGamerule(minecraft.player, LegacyGameRules.GLOBAL_MAP_PLAYER_ICON);
    }

    private Component label(RekindledMenuProfileDefinition.ScreenWidget widget) {
        // The fallback translation key is built from the widget id, so id "hints" gives
        // "l4jaddons.menu.hints".
        return label(widget, Component.translatable("l4jaddons.menu." + widget.id()));
    }

    private Component label(RekindledMenuProfileDefinition.ScreenWidget widget, Component fallback) {
        // A blank profile label, including one of only whitespace, selects the fallback.
        return widget.label().getString().isBlank() ? fallback : widget.label();
    }

    public void addDifficulty(RekindledMenuProfileDefinition.ScreenWidget widget) {
        Minecraft minecraft = Minecraft.getInstance();
        // Outside a world the world-creation difficulty option is used instead, stacked when
        // widget is null and placed by the profile otherwise.
        if (minecraft.level == null || minecraft.player == null) {
            if (widget == null) {
                this.addOption(LegacyOptions.createWorldDifficulty);
            } else {
                this.addOption(widget, LegacyOptions.createWorldDifficulty);
            }
            return;
        }
        // Seeds the info-box difficulty from the level so it matches the slider before any change.
        this.selectedDifficulty = minecraft.level.getDifficulty();
        LegacySliderButton<Difficulty> difficulty = new LegacySliderButton<>(
                0,
                0,
                230,
                16,
                slider -> slider.getDefaultMessage(Component.translatable("options.difficulty"), RekindledDifficulty.name(slider.getObjectValue())),
                slider -> Tooltip.create(RekindledDifficulty.info(slider.getObjectValue())),
                minecraft.level.getDifficulty(),
                () -> Arrays.asList(Difficulty.values()),
                slider -> {
                    // Set before the permission check, so the info box follows the slider even
                    // when no command is sent.
                    this.selectedDifficulty = slider.getObjectValue();
                    if (minecraft.player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER)) {
                        minecraft.player.connection.sendCommand("difficulty " + slider.getObjectValue().getSerializedName());
                    }
                },
                () -> minecraft.level.getDifficulty()
        );
        // Without gamemaster permission the slider is inactive and cannot change the level
        // difficulty.
        difficulty.active = minecraft.player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
        this.addProfileRenderable(widget, difficulty);
    }

    /**
     * This is the only path that initializes the list with the layout spacing. Render passes call
     * applyLayout(false) and only reposition.
     */
    public void renderableVListInit() { applyLayout(true); }

    public void initRenderableVListEntry(RenderableVList renderableVList, Renderable renderable) {
        // The width is first set to the list width; repositioning later overrides it for stacked
        // and profile-placed widgets.
        if (renderable instanceof AbstractWidget widget) widget.setWidth(renderableVList.listWidth);
        RekindledLayout layout = screenProfile.layout();
        if (renderable instanceof LegacySliderButton<?> slider) slider.setHeight(layout.row());
        else if (renderable instanceof LegacyButton button) button.setHeight(layout.row());
        else if (renderable instanceof TickBox tickBox) {
            // updateHeight runs first so that the layout's small row height is the one that
            // sticks.
            tickBox.updateHeight();
            tickBox.setHeight(layout.smallRow());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        // Runs before super, so this frame draws with current positions.
        applyLayout(false);
        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);
        if (showInfoBox) renderInfoBox(graphics);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // O opens the Legacy4J settings screen with this screen as parent and consumes the key.
        if (input.key() == GLFW.GLFW_KEY_O) {
            minecraft.setScreen(new Legacy4JSettingsScreen(this));
            return true;
        }
        return super.keyPressed(input);
    }

    private void applyLayout(boolean initializeVList) {
        RekindledLayout layout = screenProfile.layout();
        layout.applyPanel(this, panel);
        // init receives the panel origin and width with height 0; repositioning then sets
        // listWidth and listHeight from the panel.
        if (initializeVList) getRenderableVList().layoutSpacing(widget -> layout.spacing()).init(panel.x, panel.y, panel.width, 0);
        repositionRenderableVList(layout);
    }

    private void repositionRenderableVList(RekindledLayout layout) {
        RenderableVList vList = getRenderableVList();
        vList.listWidth = panel.width;
        vList.listHeight = panel.height;
        // Only stacked rows advance y. For example, with padding 4, spacing 2 and row height 20,
        // two stacked sliders land at panel.y + 4 and panel.y + 26.
        int y = 0;
        for (Renderable renderable : vList.renderables) {
            initRenderableVListEntry(vList, renderable);
            if (!(renderable instanceof LayoutElement element)) continue;
            RekindledMenuProfileDefinition.ScreenWidget widget = profileWidgets.get(element);
            // Widgets with a profile entry are placed absolutely; the rest are stacked in rows
            if (widget != null) {
                element.setX(panel.x + widget.x());
                element.setY(panel.y + widget.y());
                if (renderable instanceof AbstractWidget abstractWidget) {
                    // setRectangle replaces the sizes set by initRenderableVListEntry with the
                    // profile's width and height.
                    abstractWidget.setRectangle(widget.width(), widget.height(), panel.x + widget.x(), panel.y + widget.y());
                }
                continue;
            }
            // Stacked rows take their height from the layout for tick boxes, buttons and sliders.
            // Any other element keeps its own height.
            int height = renderable instanceof TickBox ? layout.smallRow()
                    : renderable instanceof LegacyButton || renderable instanceof LegacySliderButton<?> ? layout.row()
                    : element.getHeight();
            element.setX(panel.x + layout.padding());
            element.setY(panel.y + layout.padding() + y);
            y += height + layout.spacing();
            // Stacked widgets span the panel width minus padding on both sides.
            if (renderable instanceof AbstractWidget abstractWidget) abstractWidget.setWidth(panel.width - layout.padding() * 2);
        }
    }

    private void addProfileRenderable(RekindledMenuProfileDefinition.ScreenWidget widget, Renderable renderable) {
        // With a null widget, or a renderable that is not a LayoutElement, nothing is recorded and
        // the renderable is stacked.
        if (widget != null && renderable instanceof LayoutElement element) {
            profileWidgets.put(element, widget);
        }
        getRenderableVList().addRenderable(renderable);
    }

    private void renderInfoBox(GuiGraphicsExtractor graphics) {
        // The width is the screen width minus 30, clamped to 40..342 and centred. For example, a
        // screen 300 wide gives a width of 270 starting at x 15.
        int boxWidth = Math.max(40, Math.min(342, width - 30));
        int boxHeight = 64;
        int boxX = (width - boxWidth) / 2;
        // The box sits 8 pixels below the panel but moves up if needed to keep a 20-pixel bottom
        // margin.
        int boxY = Math.min(height - boxHeight - 20, panel.y + panel.height + 8);
        FactoryGuiGraphics.of(graphics).blitSprite(LegacySprites.POINTER_PANEL, boxX, boxY, boxWidth, boxHeight);
        // The wrap width leaves the 8-pixel inset on both sides.
        // Outside a world the box describes the world-creation difficulty option, as addDifficulty shows.
        Difficulty shown = minecraft.level == null || minecraft.player == null ? LegacyOptions.createWorldDifficulty.get() : selectedDifficulty;
        List<FormattedCharSequence> lines = font.split(RekindledDifficulty.info(shown), boxWidth - 16);
        // At most four lines are drawn, each 10 pixels apart, starting 8 pixels inside the
        // 64-pixel box.
        for (int i = 0; i < Math.min(lines.size(), 4); i++) {
            graphics.text(font, lines.get(i), boxX + 8, boxY + 8 + i * 10, CommonColor.TIP_TEXT.get(), false);
        }
    }

    /**
     * Forwards the four display functions to the wrapped display unchanged and carries the name
     * component alongside them.
     */
    private record NamedDisplay<T>(FactoryConfigDisplay<T> display, Component name) implements FactoryConfigDisplay<T> {
        @Override public Function<T, Component> tooltip() { return display.tooltip(); }
        @Override public BiFunction<Component, T, Component> captionFunction() { return display.captionFunction(); }
        @Override public Function<T, Component> valueToComponent() { return display.valueToComponent(); }
        @Override public BiFunction<FactoryConfigDisplay<T>, T, Component> messageFunction() { return display.messageFunction(); }
    }

    private record NamedConfig<T>(FactoryConfig<T> config, Component name) implements FactoryConfig<T> {
        @Override public String getKey() { return config.getKey(); }
        @Override public T defaultValue() { return config.defaultValue(); }
        @Override public FactoryConfigControl<T> control() { return config.control(); }
        @Override public StorageAccess getStorageAccess() { return config.getStorageAccess(); }
        /**
         * A new NamedDisplay is created on each call, wrapping the current display of config
         * together with name.
         */
        @Override public FactoryConfigDisplay<T> getDisplay() { return new NamedDisplay<>(config.getDisplay(), name); }
        @Override public T get() { return config.get(); }
        @Override public void set(T value) { config.set(value); }
    }
}
