/*
 * Shows a panel of tick boxes for world options in two modes: editing a save, when built from a
 * LoadSaveScreen, or creating a world, when built with a WorldCreationUiState. Each toggle stores
 * its value in a field and at once calls applyToParent, which either sets fields and a game-rule
 * callback on the save screen or writes straight into the creation state. init builds the boxes
 * from the current field values. applyLayout runs on every render and sets the panel, box and
 * tooltip positions. A tooltip panel under the main panel shows the description of the hovered or
 * focused option.
 */
package veldeza.l4jaddons.client.features.rekindledmenus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;

import wily.factoryapi.base.Bearer;
import wily.factoryapi.base.client.FactoryGuiGraphics;
import wily.factoryapi.base.client.UIAccessor;
import wily.legacy.client.CommonColor;
import wily.legacy.client.screen.LoadSaveScreen;
import wily.legacy.client.screen.Panel;
import wily.legacy.client.screen.TickBox;
import wily.legacy.util.LegacySprites;
import wily.legacy.util.client.LegacyRenderUtil;

public final class RekindledWorldMoreOptionsScreen extends Screen {
    private static final int PANEL_WIDTH = 224;
    private static final int EDIT_PANEL_HEIGHT = 96;
    private static final int CREATE_PANEL_HEIGHT = 166;
    /**
     * The tooltip panel sits below the main panel, and renderTooltip draws at most 5 wrapped lines
     * inside it.
     */
    private static final int TOOLTIP_HEIGHT = 69;
    private static final int PANEL_GAP = 6;

    private final Screen parent;
    private final LoadSaveScreen loadParent;
    private final WorldCreationUiState uiState;
    private final Panel panel;
    private final List<Option> options = new ArrayList<>();

    /**
     * In edit mode the constructor never reads the save's pvp, fire or TNT rules, so these
     * defaults of true are what the installed callback first writes.
     */
    private boolean pvp = true;
    private boolean trustPlayers;
    private boolean fireSpreads = true;
    private boolean tntExplodes = true;
    private boolean hostPrivileges;
    private boolean generateStructures;
    private boolean superflatWorld;
    /**
     * Set only when the superflat box really changes value, so that the constructor's
     * applyToParent call never replaces a chosen preset that is neither flat nor normal with
     * NORMAL.
     */
    private boolean superflatChanged;
    private boolean bonusChest;
    /**
     * Computed by applyLayout and read by renderTooltip, so the tooltip always follows the panel's
     * current position.
     */
    private int tooltipX;
    private int tooltipY;
    private int tooltipWidth;
    private int tooltipHeight;

    /**
     * Edit mode: uiState stays null, so isCreateWorld is false and only the first five options
     * appear. Calling applyToParent here installs the game-rule callback on the save screen even
     * if the player changes nothing.
     */
    public RekindledWorldMoreOptionsScreen(LoadSaveScreen parent) {
        super(Component.translatable("createWorld.tab.more.title"));
        this.parent = parent;
        this.loadParent = parent;
        this.uiState = null;
        this.panel = Panel.createPanel(this, p -> {
        });
        this.trustPlayers = parent.trustPlayers;
        this.hostPrivileges = parent.hostPrivileges;
        applyToParent();
    }

    public RekindledWorldMoreOptionsScreen(Screen parent, WorldCreationUiState uiState) {
        super(Component.translatable("createWorld.tab.more.title"));
        this.parent = parent;
        this.loadParent = null;
        this.uiState = uiState;
        this.panel = Panel.createPanel(this, p -> {
        });
        // Read by reflection from the parent; if the field cannot be found this becomes true.
        this.trustPlayers = createTrustPlayers();
        this.hostPrivileges = uiState.isAllowCommands();
        this.generateStructures = uiState.isGenerateStructures();
        this.superflatWorld = isPreset(WorldPresets.FLAT);
        this.bonusChest = uiState.isBonusChest();
        GameRules rules = uiState.getGameRules();
        this.pvp = rules.get(GameRules.PVP);
        // The rule is an integer radius, and any value above zero counts as on. Because
        // applyToParent writes back 128 or 0, a radius of 64 becomes 128 as soon as the
        // constructor applies.
        this.fireSpreads = rules.get(GameRules.FIRE_SPREAD_RADIUS_AROUND_PLAYER) > 0;
        this.tntExplodes = rules.get(GameRules.TNT_EXPLODES);
        // Push the starting values at once; the three game rules start from the creation state.
        applyToParent();
    }

    @Override
    protected void init() {
        // init can run more than once, for example on resize, so old widgets and options are
        // dropped and each box is rebuilt from the current field values.
        clearWidgets();
        panel.init();
        addRenderableOnly(panel);
        options.clear();

        addOption(Component.translatable("gamerule.minecraft.pvp"), pvp, value -> pvp = value, Component.translatable("gamerule.minecraft.pvp.description"));
        addOption(Component.translatable("legacy.menu.selectWorld.trust_players"), trustPlayers, value -> trustPlayers = value, Component.translatable("legacy.menu.selectWorld.trust_players.description"));
        addOption(Component.translatable("legacy.gamerule.fire_spreads"), fireSpreads, value -> fireSpreads = value, Component.translatable("gamerule.doFireTick.description"));
        addOption(Component.translatable("legacy.gamerule.tnt_explodes"), tntExplodes, value -> tntExplodes = value, Component.translatable("gamerule.minecraft.tnt_explodes.description"));
        addOption(Component.translatable("legacy.menu.hostPrivileges"), hostPrivileges, value -> hostPrivileges = value, Component.translatable("legacy.menu.hostPrivileges.info"));
        // These three options take indices 5 to 7, which optionY places inside the outlined world
        // section.
        if (isCreateWorld()) {
            addOption(Component.translatable("selectWorld.mapFeatures"), generateStructures, value -> generateStructures = value, Component.translatable("selectWorld.mapFeatures.info"));
            addOption(Component.translatable("legacy.menu.selectWorld.superflat_world"), superflatWorld, this::setSuperflatWorld, Component.translatable("legacy.menu.selectWorld.mapType.flat.description"));
            addOption(Component.translatable("selectWorld.bonusItems"), bonusChest, value -> bonusChest = value, Component.translatable("legacy.menu.selectWorld.bonusItems.description"));
        }

        // Focusing the first box also makes its description the starting tooltip.
        if (!options.isEmpty()) {
            setInitialFocus(options.get(0).box);
        }
        applyLayout();
    }

    private void addOption(Component label, boolean selected, Consumer<Boolean> setter, Component tooltip) {
        // The width of 200 is a placeholder that applyLayout replaces. The label is fixed whatever
        // the state, and the widget's own tooltip is null because the screen draws its own tooltip
        // panel.
        TickBox box = new TickBox(0, 0, 200, selected, value -> label, value -> null, tickBox -> {
            setter.accept(tickBox.selected);
            applyToParent();
        });
        addRenderableWidget(box);
        options.add(new Option(box, tooltip));
    }

    /**
     * In edit mode the game rules are not written now; the save screen receives a callback to run
     * later with its own rules and server. In create mode everything goes straight into uiState.
     */
    private void applyToParent() {
        if (loadParent != null) {
            loadParent.trustPlayers = trustPlayers;
            loadParent.hostPrivileges = hostPrivileges;
            // The lambda reads the fields when it runs, and it is reinstalled on every toggle, so
            // it always carries the latest choices.
            loadParent.applyGameRules = (gameRules, server) -> {
                gameRules.set(GameRules.PVP, pvp, server);
                gameRules.set(GameRules.FIRE_SPREAD_RADIUS_AROUND_PLAYER, fireSpreads ? 128 : 0, server);
                gameRules.set(GameRules.TNT_EXPLODES, tntExplodes, server);
            };
            return;
        }
        if (uiState == null) return;
        // The rules object from uiState is changed in place and then set back, so uiState gets the
        // new values through its setter.
        GameRules rules = uiState.getGameRules();
        rules.set(GameRules.PVP, pvp, null);
        rules.set(GameRules.FIRE_SPREAD_RADIUS_AROUND_PLAYER, fireSpreads ? 128 : 0, null);
        rules.set(GameRules.TNT_EXPLODES, tntExplodes, null);
        uiState.setGameRules(rules);
        uiState.setAllowCommands(hostPrivileges);
        uiState.setGenerateStructures(generateStructures);
        uiState.setBonusChest(bonusChest);
        // The world type is touched only after the superflat box has been toggled. Turning it off
        // selects NORMAL, not the preset that was chosen before.
        if (superflatChanged) setPreset(superflatWorld ? WorldPresets.FLAT : WorldPresets.NORMAL);
        applyCreateTrustPlayers();
    }

    private void setSuperflatWorld(boolean value) {
        if (superflatWorld == value) return;
        superflatWorld = value;
        superflatChanged = true;
    }

    /**
     * With no reachable Bearer field the option starts ticked.
     */
    private boolean createTrustPlayers() {
        Bearer<Boolean> bearer = trustPlayersBearer();
        return bearer == null || bearer.get();
    }

    private void applyCreateTrustPlayers() {
        Bearer<Boolean> bearer = trustPlayersBearer();
        if (bearer != null) bearer.set(trustPlayers);
    }

    // The parent screen's trustPlayers field is not exposed, so it is read reflectively.
    @SuppressWarnings("unchecked")
    private Bearer<Boolean> trustPlayersBearer() {
        // getDeclaredField looks only at the parent's own runtime class. A field declared in a
        // superclass, or one holding something other than a Bearer, gives null, and trust players
        // then falls back to its default.
        try {
            Field field = parent.getClass().getDeclaredField("trustPlayers");
            field.setAccessible(true);
            Object value = field.get(parent);
            if (!(value instanceof Bearer<?> bearer)) return null;
            return (Bearer<Boolean>) bearer.secureCast(Boolean.class);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private boolean isPreset(ResourceKey<WorldPreset> preset) {
        return uiState != null && uiState.getWorldType().preset().is(preset);
    }

    private void setPreset(ResourceKey<WorldPreset> preset) {
        WorldCreationUiState.WorldTypeEntry entry = preset(preset);
        if (entry != null) uiState.setWorldType(entry);
    }

    /**
     * Searches the normal presets first, then the alternate ones, and returns the first entry
     * whose key matches. If neither list holds the key, null comes back and setPreset leaves the
     * world type unchanged.
     */
    private WorldCreationUiState.WorldTypeEntry preset(ResourceKey<WorldPreset> preset) {
        for (WorldCreationUiState.WorldTypeEntry entry : uiState.getNormalPresetList()) {
            if (entry.preset().is(preset)) return entry;
        }
        for (WorldCreationUiState.WorldTypeEntry entry : uiState.getAltPresetList()) {
            if (entry.preset().is(preset)) return entry;
        }
        return null;
    }

    private boolean isCreateWorld() {
        return uiState != null;
    }

    private int panelHeight() {
        return isCreateWorld() ? CREATE_PANEL_HEIGHT : EDIT_PANEL_HEIGHT;
    }

    /**
     * Rows are 17 px apart from offset 6, so index 4 sits at 74. In create mode index 5 jumps to
     * 107, just below the world heading at 93, and index 7 lands at 141. Its 10 px row ends at
     * 151, inside the box that runs from 102 to 158.
     */
    private int optionY(int index) {
        if (isCreateWorld() && index >= 5) return 107 + (index - 5) * 17;
        return 6 + index * 17;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        applyLayout();
        LegacyRenderUtil.renderDefaultBackground(UIAccessor.of(this), graphics, false);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        renderWorldOptions(graphics);
        renderTooltip(graphics);
    }

    /**
     * The four 1 px fills form an outline around the create-mode rows. The width is kept at least
     * 1 so the fill coordinates never run backwards.
     */
    private void renderWorldOptions(GuiGraphicsExtractor graphics) {
        if (!isCreateWorld()) return;
        int labelX = panel.x + 12;
        int labelY = panel.y + 93;
        int boxX = panel.x + 9;
        int boxY = panel.y + 102;
        int boxWidth = Math.max(1, panel.width - 18);
        int boxHeight = 56;
        graphics.text(font, Component.translatable("createWorld.tab.world.title"), labelX, labelY, 0xFF404040, false);
        graphics.fill(boxX, boxY, boxX + boxWidth, boxY + 1, 0xFF606060);
        graphics.fill(boxX, boxY + boxHeight - 1, boxX + boxWidth, boxY + boxHeight, 0xFF606060);
        graphics.fill(boxX, boxY, boxX + 1, boxY + boxHeight, 0xFF606060);
        graphics.fill(boxX + boxWidth - 1, boxY, boxX + boxWidth, boxY + boxHeight, 0xFF606060);
    }

    private void renderTooltip(GuiGraphicsExtractor graphics) {
        FactoryGuiGraphics.of(graphics).blitSprite(LegacySprites.POINTER_PANEL, tooltipX, tooltipY, tooltipWidth, tooltipHeight);
        Component text = focusedTooltip();
        // Text is wrapped to the tooltip width minus 10, leaving 5 px padding on each side. Lines
        // after the fifth are dropped.
        List<FormattedCharSequence> lines = font.split(text, tooltipWidth - 10);
        int count = Math.min(5, lines.size());
        for (int i = 0; i < count; i++) {
            graphics.text(font, lines.get(i), tooltipX + 5, tooltipY + 6 + i * 12, CommonColor.TIP_TEXT.get(), false);
        }
    }

    /**
     * The first option in list order that is hovered or focused wins. Otherwise the first option's
     * description is shown, and an empty text when there are no options.
     */
    private Component focusedTooltip() {
        for (Option option : options) {
            if (option.box.isHoveredOrFocused()) return option.tooltip;
        }
        return options.isEmpty() ? Component.empty() : options.get(0).tooltip;
    }

    @Override
    public void onClose() {
        // No apply step is needed here, because every toggle has already pushed its value to the
        // parent.
        Minecraft.getInstance().setScreen(parent);
    }

    private void applyLayout() {
        int panelWidth = PANEL_WIDTH;
        int panelHeight = panelHeight();
        int x = (width - panelWidth) / 2;
        // The panel, gap and tooltip are centred as one block, then shifted down 8. For example,
        // in create mode the block is 166 + 6 + 69 = 241 tall; on a screen 300 high, y = 59 / 2 +
        // 8 = 29 + 8 = 37.
        int y = (height - (panelHeight + PANEL_GAP + TOOLTIP_HEIGHT)) / 2 + 8;
        panel.appearance(LegacySprites.PANEL, panelWidth, panelHeight);
        panel.pos(x, y);
        for (int i = 0; i < options.size(); i++) {
            TickBox box = options.get(i).box;
            // setRectangle takes width, height, x, y. With a panel width of 224 each box is 200
            // wide and starts 12 px in from the panel edge.
            box.setRectangle(panel.width - 24, 10, panel.x + 12, panel.y + optionY(i));
            box.updateHeight();
        }
        tooltipX = panel.x;
        tooltipY = panel.y + panel.height + PANEL_GAP;
        tooltipWidth = Math.max(40, panel.width);
        tooltipHeight = TOOLTIP_HEIGHT;
    }

    /**
     * Pairs each tick box with the description shown in the tooltip panel when that box is hovered
     * or focused.
     */
    private record Option(TickBox box, Component tooltip) {
    }
}
