/*
 * Replaces the vanilla world-creation screen with a layout driven by the active menu profile
 * whenever Rekindled menus are on. At init it cancels vanilla setup, then reads the profile's
 * layout and widget list. It builds one real widget for each non-label entry, keyed by the entry's
 * id, and binds each widget to the shared WorldCreationUiState, so edits flow into the state and
 * state changes flow back into the widgets. Rendering is also taken over: each frame first
 * re-applies the panel and widget rectangles, then draws label entries, either at their own panel
 * offset or above the widget they name. Once the vanilla flag is set, both hooks step aside and
 * vanilla code runs.
 */
package veldeza.l4jaddons.client.mixin.rekindledmenus;

import veldeza.l4jaddons.L4JAddons;
import veldeza.l4jaddons.client.features.rekindledmenus.RekindledDifficulty;
import veldeza.l4jaddons.client.features.rekindledmenus.RekindledMenus;
import veldeza.l4jaddons.client.features.rekindledmenus.RekindledWorldMoreOptionsScreen;
import veldeza.l4jaddons.client.features.rekindledmenus.layout.RekindledLayout;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfileDefinition;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfiles;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import wily.factoryapi.base.client.UIAccessor;
import wily.legacy.client.CommonColor;
import wily.legacy.client.screen.LegacyButton;
import wily.legacy.client.screen.LegacySliderButton;
import wily.legacy.client.screen.Panel;
import wily.legacy.client.screen.TickBox;
import wily.legacy.util.client.LegacyRenderUtil;

@Mixin(value = CreateWorldScreen.class, priority = 900)
public abstract class CreateWorldScreenMixin extends Screen {
    /**
     * Vanilla's world-creation state; every widget built here takes its start value from it and
     * writes edits back to it, and listeners added to it keep the widgets in step.
     */
    @Shadow @Final private WorldCreationUiState uiState;

    protected CreateWorldScreenMixin(Component title) {
        super(title);
    }

    @Shadow
    protected abstract void onCreate();

    /**
     * Null until a profile init runs, and null again after the vanilla path clears state; render
     * and applyLayout do nothing while it is null.
     */
    @Unique
    private Panel l4jaddons$panel;
    @Unique
    private RekindledLayout l4jaddons$layout;
    /**
     * The full profile entry list, labels included: label entries are drawn in render, and the
     * other entries become widgets.
     */
    @Unique
    private List<RekindledMenuProfileDefinition.ScreenWidget> l4jaddons$createWorldWidgets = List.of();
    /**
     * Maps a profile widget id to its built widget; only entries that produced a widget have a
     * key, so lookups by id may return null.
     */
    @Unique
    private Map<String, AbstractWidget> l4jaddons$widgets = Map.of();
    /**
     * Once true, init and render both let vanilla code run; only openVanillaCreateWorld sets it,
     * and this class never clears it.
     */
    @Unique
    private boolean l4jaddons$vanillaCreateWorld;

    @Inject(method = "init", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$init(CallbackInfo ci) {
        if (!RekindledMenus.active()) return;
        // With the vanilla flag set, the profile fields are reset so that render's panel check
        // fails and no stale widgets are placed, and vanilla init then proceeds.
        if (l4jaddons$vanillaCreateWorld) {
            l4jaddons$clearProfileState();
            return;
        }
        // Cancelling at HEAD skips all of vanilla init, so every widget on screen comes from the
        // profile.
        ci.cancel();
        clearWidgets();
        RekindledMenuProfileDefinition.ScreenProfile createWorld = RekindledMenuProfiles.active().createWorldScreen();
        l4jaddons$layout = createWorld.layout();
        l4jaddons$createWorldWidgets = createWorld.widgets();
        // A fresh mutable map on each init, because the Map.of() default and the cleared state are
        // immutable and put would throw on them.
        l4jaddons$widgets = new HashMap<>();
        l4jaddons$panel = l4jaddons$layout.panel(this);
        l4jaddons$panel.init();
        // The panel is only drawn; it is never an input target.
        addRenderableOnly(l4jaddons$panel);
        for (RekindledMenuProfileDefinition.ScreenWidget widget : l4jaddons$createWorldWidgets) {
            l4jaddons$addProfileWidget(widget);
        }

        // Lookups go by profile id, not by action, so focus and the hardcore listener attach only
        // when the profile names these entries "name" and "difficulty" and the widgets have the
        // expected class.
        EditBox nameEdit = l4jaddons$widget("name", EditBox.class);
        if (nameEdit != null) setInitialFocus(nameEdit);
        LegacySliderButton<Difficulty> difficulty = l4jaddons$widget("difficulty", LegacySliderButton.class);
        if (difficulty != null) {
            // On each state change, resyncs the slider's value and text, and disables it while
            // hardcore is selected.
            uiState.addListener(state -> {
                difficulty.updateValue();
                difficulty.updateMessage();
                difficulty.active = !state.isHardcore();
            });
        }
        // Places the widgets before the first frame; onChanged then fires the listeners once, so
        // tooltips, difficulty text and active flags match the current state.
        l4jaddons$applyLayout();
        uiState.onChanged();
    }

    @Unique
    private void l4jaddons$clearProfileState() {
        l4jaddons$panel = null;
        l4jaddons$layout = null;
        l4jaddons$createWorldWidgets = List.of();
        l4jaddons$widgets = Map.of();
    }

    @Unique
    private void l4jaddons$addProfileWidget(RekindledMenuProfileDefinition.ScreenWidget widget) {
        if (widget.isLabel()) return;
        AbstractWidget screenWidget = l4jaddons$createProfileWidget(widget);
        if (screenWidget == null) return;
        // addRenderableWidget returns its argument, so the map holds the same object that is on
        // screen; a repeated id replaces the earlier map entry while both widgets stay on screen.
        l4jaddons$widgets.put(widget.id(), addRenderableWidget(screenWidget));
    }

    @Unique
    private AbstractWidget l4jaddons$createProfileWidget(RekindledMenuProfileDefinition.ScreenWidget widget) {
        String action = widget.action();
        // A missing or blank action is logged and yields no widget, so that entry gets no map key.
        if (action == null || action.isBlank()) {
            L4JAddons.LOGGER.warn("Missing create world profile action for widget {}", widget.id());
            return null;
        }
        // A type mismatch is only logged; the widget is still built from the action.
        l4jaddons$validateWidgetType(widget);
        return switch (action) {
            // The four network tick boxes are inert and disabled, and only
            // friends_of_friends_checked starts ticked; each falls back to the label
            // l4jaddons.menu.<id>.
            case "online_game" -> l4jaddons$disabledTickBox(
                    l4jaddons$label(widget, Component.translatable("l4jaddons.menu." + widget.id())), false);
            case "invite_only" -> l4jaddons$disabledTickBox(
                    l4jaddons$label(widget, Component.translatable("l4jaddons.menu." + widget.id())), false);
            case "friends_of_friends_checked" -> l4jaddons$disabledTickBox(
                    l4jaddons$label(widget, Component.translatable("l4jaddons.menu." + widget.id())), true);
            case "friends_of_friends" -> l4jaddons$disabledTickBox(
                    l4jaddons$label(widget, Component.translatable("l4jaddons.menu." + widget.id())), false);
            // Text and option widgets start as 1x1 at the origin; applyLayout later sets their
            // rectangle from the profile.
            case "world_name" -> l4jaddons$nameEdit();
            case "seed" -> l4jaddons$seedEdit(widget.label());
            case "game_mode" -> l4jaddons$gameModeButton();
            case "difficulty" -> l4jaddons$difficultyButton();
            // create_world and load_world both call vanilla onCreate; only their fallback labels
            // differ.
            case "create_world" -> new LegacyButton(0, 0, widget.width(), widget.height(),
                    l4jaddons$label(widget, Component.translatable("selectWorld.create")), button -> onCreate());
            case "load_world" -> new LegacyButton(0, 0, widget.width(), widget.height(),
                    l4jaddons$label(widget, Component.translatable("legacy.menu.load_save.load")), button -> onCreate());
            case "more_options" -> new LegacyButton(0, 0, widget.width(), widget.height(),
                    l4jaddons$label(widget, Component.translatable("createWorld.tab.more.title")),
                    button -> Minecraft.getInstance().setScreen(new RekindledWorldMoreOptionsScreen(this, this.uiState)));
            default -> {
                L4JAddons.LOGGER.warn("Unknown create world profile action {} for widget {}", widget.action(), widget.id());
                yield null;
            }
        };
    }

    @Unique
    private void l4jaddons$validateWidgetType(RekindledMenuProfileDefinition.ScreenWidget widget) {
        String expected = l4jaddons$expectedWidgetType(widget.action());
        // Actions with no expected type map to an empty string and skip the check, so an unknown
        // action logs only the unknown-action warning.
        if (!expected.isEmpty() && !expected.equals(widget.type())) {
            L4JAddons.LOGGER.warn("Create world profile widget {} uses type {} for {} but expected {}",
                    widget.id(), widget.type(), widget.action(), expected);
        }
    }

    @Unique
    private String l4jaddons$expectedWidgetType(String action) {
        return switch (action) {
            case "world_name", "seed" -> "text";
            case "game_mode", "difficulty" -> "option";
            case "online_game", "invite_only", "friends_of_friends",
                 "friends_of_friends_checked" -> "tick_box";
            case "create_world", "load_world", "more_options" -> "button";
            default -> "";
        };
    }

    @Unique
    private EditBox l4jaddons$nameEdit() {
        EditBox editBox = new EditBox(this.font, 0, 0, 1, 1, Component.translatable("selectWorld.enterName"));
        String name = uiState.getName();
        // A blank name is replaced in both the box and the state, so the box never opens empty.
        if (name.isBlank()) {
            name = "New World";
            uiState.setName(name);
        }
        editBox.setValue(name);
        editBox.setResponder(uiState::setName);
        // The tooltip shows the target folder the state derives from the name and refreshes on
        // every state change.
        uiState.addListener(state -> editBox.setTooltip(Tooltip.create(Component.translatable("selectWorld.targetFolder",
                Component.literal(state.getTargetFolder()).withStyle(ChatFormatting.ITALIC)))));
        return editBox;
    }

    @Unique
    private EditBox l4jaddons$seedEdit(Component label) {
        EditBox editBox = new EditBox(this.font, 0, 0, 1, 1, label);
        editBox.setValue(uiState.getSeed());
        // Every edit is pushed straight into the state's seed.
        editBox.setResponder(value -> uiState.setSeed(editBox.getValue()));
        return editBox;
    }

    @Unique
    private LegacySliderButton<WorldCreationUiState.SelectedGameMode> l4jaddons$gameModeButton() {
        // Offers only survival and creative, starting from the state's current mode; choosing a
        // value writes it back to the state.
        return new LegacySliderButton<>(0, 0, 1, 1,
                slider -> slider.getDefaultMessage(Component.translatable("selectWorld.gameMode"),
                        slider.getObjectValue().displayName),
                slider -> Tooltip.create(slider.getObjectValue().getInfo()),
                uiState.getGameMode(),
                () -> List.of(WorldCreationUiState.SelectedGameMode.SURVIVAL, WorldCreationUiState.SelectedGameMode.CREATIVE),
                slider -> uiState.setGameMode(slider.getObjectValue()),
                uiState::getGameMode);
    }

    @Unique
    private LegacySliderButton<Difficulty> l4jaddons$difficultyButton() {
        // Offers every Difficulty constant, with names and tooltips taken from
        // RekindledDifficulty.
        return new LegacySliderButton<>(0, 0, 1, 1,
                slider -> slider.getDefaultMessage(Component.translatable("options.difficulty"),
                        RekindledDifficulty.name(slider.getObjectValue())),
                slider -> Tooltip.create(RekindledDifficulty.info(slider.getObjectValue())),
                uiState.getDifficulty(),
                () -> Arrays.asList(Difficulty.values()),
                slider -> uiState.setDifficulty(slider.getObjectValue()),
                uiState::getDifficulty);
    }

    @Unique
    private TickBox l4jaddons$disabledTickBox(Component msg, boolean selected) {
        // Has a no-op change handler and a null tooltip; with active false, the box cannot be
        // toggled.
        TickBox tickBox = new TickBox(0, 0, 1, selected, value -> msg, value -> null, value -> {});
        tickBox.active = false;
        return tickBox;
    }

    @Unique
    private void l4jaddons$openVanillaCreateWorld() {
        // The flag is set before this same instance is reopened, so the init that setScreen
        // triggers runs vanilla code.
        l4jaddons$vanillaCreateWorld = true;
        Minecraft.getInstance().setScreen(this);
    }

    @Unique
    private Component l4jaddons$label(RekindledMenuProfileDefinition.ScreenWidget widget, Component fallback) {
        // Blank label text means the fallback is used; for example, an empty label on a
        // create_world entry shows selectWorld.create.
        return widget.label().getString().isBlank() ? fallback : widget.label();
    }

    private Component l4jaddons$label(RekindledMenuProfileDefinition.ScreenWidget widget) {
        return widget.label().getString().isBlank() ? Component.translatable("l4jaddons.menu." + widget.id()) : widget.label();
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$render(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Vanilla rendering runs when menus are off, when the vanilla flag is set, or when init
        // has built no panel.
        if (!RekindledMenus.active() || l4jaddons$vanillaCreateWorld || l4jaddons$panel == null) return;
        ci.cancel();
        // The panel position and widget rectangles are recomputed before each draw, not only at
        // init.
        l4jaddons$applyLayout();
        LegacyRenderUtil.renderDefaultBackground(UIAccessor.of(this), guiGraphics, false);
        // Screen draws its renderables in the order they were added, panel first and then widgets;
        // labels drawn below land on top.
        super.extractRenderState(guiGraphics, mouseX, mouseY, delta);
        for (var widget : l4jaddons$createWorldWidgets) {
            if (widget.isLabel()) {
                // The label entry with id "icon" is drawn as a filled box, not as text.
                if (widget.id().equals("icon")) {
                    l4jaddons$drawIconHolder(guiGraphics, widget);
                } else {
                    l4jaddons$drawLabel(guiGraphics, widget);
                }
            }
        }
    }

    @Unique
    private void l4jaddons$drawIconHolder(GuiGraphicsExtractor guiGraphics, RekindledMenuProfileDefinition.ScreenWidget widget) {
        int x = l4jaddons$panel.x + widget.x();
        int y = l4jaddons$panel.y + widget.y();
        int width = Math.max(1, widget.width());
        int height = Math.max(1, widget.height());
        // Draws a darker frame one pixel outside, then the lighter fill; a 0x0 entry is clamped to
        // 1x1, so at panel offset (10,20) it gives a 3x3 frame from (9,19) to (12,22).
        guiGraphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF5F5F5F);
        guiGraphics.fill(x, y, x + width, y + height, 0xFFA0A0A0);
    }

    @Unique
    private void l4jaddons$drawLabel(GuiGraphicsExtractor guiGraphics, RekindledMenuProfileDefinition.ScreenWidget widget) {
        AbstractWidget target = l4jaddons$labelTarget(widget.id());
        Component label = widget.label().getString().isBlank() ? Component.translatable("l4jaddons.menu." + widget.id()) : widget.label();
        // An anchored label sits at the target's x, one line height plus 2 pixels above the
        // target's top; with a line height of 9 and a target at y 60, the text goes at y 49. An
        // unanchored label uses its profile offset from the panel.
        int x = target == null ? l4jaddons$panel.x + widget.x() : target.getX();
        int y = target == null ? l4jaddons$panel.y + widget.y() : target.getY() - this.font.lineHeight - 2;
        guiGraphics.text(this.font, label, x, y, CommonColor.GRAY_TEXT.get(), false);
    }

    @Unique
    private AbstractWidget l4jaddons$labelTarget(String id) {
        // Returns null when the named widget was never built, which sends the label back to its
        // profile offset.
        return switch (id) {
            case "name_label" -> l4jaddons$widgets.get("name");
            case "seed_label" -> l4jaddons$widgets.get("seed");
            // Anchored to the difficulty option only when the profile has no game mode option
            case "seed_hint" -> l4jaddons$widgets.containsKey("game_mode") ? null : l4jaddons$widgets.get("difficulty");
            default -> null;
        };
    }

    @Unique
    private void l4jaddons$applyLayout() {
        // Does nothing before profile init, or after the vanilla path has cleared state.
        if (l4jaddons$panel == null || l4jaddons$layout == null) return;
        l4jaddons$layout.applyPanel(this, l4jaddons$panel);
        for (RekindledMenuProfileDefinition.ScreenWidget widget : l4jaddons$createWorldWidgets) {
            if (widget.isLabel()) continue;
            // Entries with no built widget yield null here, which place ignores.
            l4jaddons$place(l4jaddons$widgets.get(widget.id()), l4jaddons$panel.x + widget.x(), l4jaddons$panel.y + widget.y(),
                    widget.width(), widget.height());
        }
    }

    @Unique
    private <T extends AbstractWidget> T l4jaddons$widget(String id, Class<T> type) {
        AbstractWidget widget = l4jaddons$widgets.get(id);
        // Missing ids and wrong classes both give null rather than a ClassCastException.
        return type.isInstance(widget) ? type.cast(widget) : null;
    }

    @Unique
    private void l4jaddons$place(AbstractWidget widget, int x, int y, int width, int height) {
        // setRectangle takes the width and height before x and y.
        if (widget != null) widget.setRectangle(width, height, x, y);
    }
}
