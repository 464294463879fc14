/*
 * When the Rekindled menus feature is active, this replaces the load-save screen's setup and
 * drawing with a layout chosen from the active profile's version string. init builds the widgets
 * and reads the world seed from disk once. Each render pass then re-applies the layout and draws a
 * header with the save icon, the level name and, depending on version, the game mode and seed. The
 * four layouts are "tu1"/"tu2", "tu3"/"tu4", "tu5" to "tu9", and every other version. When the
 * feature is off, both injections return before cancelling, so the target's own code runs.
 */
package veldeza.l4jaddons.client.mixin.rekindledmenus;

import veldeza.l4jaddons.client.features.rekindledmenus.RekindledDifficulty;
import veldeza.l4jaddons.client.features.rekindledmenus.RekindledMenus;
import veldeza.l4jaddons.client.features.rekindledmenus.RekindledWorldMoreOptionsScreen;
import veldeza.l4jaddons.client.features.rekindledmenus.layout.RekindledLayout;
import veldeza.l4jaddons.client.features.rekindledmenus.profile.RekindledMenuProfiles;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.OptionalLong;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.FaviconTexture;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import wily.factoryapi.base.client.FactoryGuiGraphics;
import wily.factoryapi.base.client.UIAccessor;
import wily.legacy.client.CommonColor;
import wily.legacy.client.screen.LegacyButton;
import wily.legacy.client.screen.LegacySliderButton;
import wily.legacy.client.screen.LoadSaveScreen;
import wily.legacy.client.screen.Panel;
import wily.legacy.client.screen.SaveRenderableList;
import wily.legacy.client.screen.TickBox;
import wily.legacy.util.LegacySprites;
import wily.legacy.util.client.LegacyRenderUtil;

/**
 * Extends Screen so the injected code can use Screen members such as clearWidgets,
 * addRenderableWidget, setInitialFocus and font.
 */
@Mixin(value = LoadSaveScreen.class, priority = 910)
public abstract class LoadSaveScreenMixin extends Screen {
    /**
     * Fallback layout for any version string that none of the tu checks match; l4jaddons$layout
     * picks one of these four per call.
     */
    @Unique
    private static final RekindledLayout L4JADDONS$LAYOUT = new RekindledLayout(150, 190, 135, 18, 7, 5, 10, 14);
    /**
     * Used for "tu1" and "tu2".
     */
    @Unique
    private static final RekindledLayout L4JADDONS$TU1_LAYOUT = new RekindledLayout(150, 224, 155, 20, 7, 5, 10, 14);
    /**
     * Used for "tu3" and "tu4".
     */
    @Unique
    private static final RekindledLayout L4JADDONS$FRIENDS_LAYOUT = new RekindledLayout(150, 224, 181, 46, 7, 5, 10, 14);
    /**
     * Used for "tu5" to "tu9". Those versions also pass the friends check, so l4jaddons$layout
     * must test for this one first.
     */
    @Unique
    private static final RekindledLayout L4JADDONS$TU5_LAYOUT = new RekindledLayout(150, 224, 221, 37, 7, 5, 10, 14);

    /**
     * Fields of the target screen bound by name: summary feeds the header and icon, and access
     * locates the save's files for the seed lookup.
     */
    @Shadow @Final public LevelSummary summary;
    @Shadow @Final protected LevelStorageSource.LevelStorageAccess access;
    /**
     * The difficulty slider's callback writes the chosen value back into this field.
     */
    @Shadow protected Difficulty difficulty;
    @Shadow @Final protected TickBox onlineTickBox;
    @Shadow @Final protected LegacySliderButton<GameType> gameTypeSlider;

    /**
     * Created inactive, so it shows its label but can never be toggled.
     */
    @Unique
    private TickBox l4jaddons$inviteTickBox;
    /**
     * Ticked only for "tu3"/"tu4" and added to the screen only in friends layouts. It is still
     * created and given a rectangle in every layout.
     */
    @Unique
    private TickBox l4jaddons$friendsTickBox;
    @Unique
    private LegacySliderButton<Difficulty> l4jaddons$difficultyButton;
    @Unique
    private LegacyButton l4jaddons$moreOptionsButton;
    @Unique
    private LegacyButton l4jaddons$loadButton;
    /**
     * Cached by init so rendering never touches the disk. It stays "Seed: " with no number when no
     * seed can be read.
     */
    @Unique
    private String l4jaddons$seedText = "Seed: ";

    protected LoadSaveScreenMixin(final Component title) {
        super(title);
    }

    /**
     * Bound to the target's load routine and run by the load button.
     */
    @Shadow
    public abstract void onLoad();

    /**
     * Cancels the target's init when active so only the widgets built here exist. Because it
     * clears and rebuilds everything, it can run again, for example after a resize.
     */
    @Inject(method = "init", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$init(final CallbackInfo ci) {
        if (!RekindledMenus.active()) return;
        ci.cancel();

        // Without this, each re-run of init would stack duplicate widgets.
        clearWidgets();
        Panel panel = l4jaddons$panel();
        panel.init();
        addRenderableOnly(panel);
        // The online box always starts unticked and is interactive only in tu5-tu9 layouts.
        onlineTickBox.selected = false;
        onlineTickBox.active = l4jaddons$usesTu5Layout();
        l4jaddons$inviteTickBox = l4jaddons$disabledTickBox(Component.translatable("legacy.menu.online.invite_only"));
        l4jaddons$friendsTickBox = l4jaddons$disabledTickBox(Component.translatable("legacy.menu.online.allow_friends_of_friends"), l4jaddons$usesCheckedFriendsLayout());
        l4jaddons$seedText = l4jaddons$loadSeedText();
        // The slider starts at the screen's current difficulty and offers every Difficulty value.
        // Its label and tooltip come from RekindledDifficulty. The 0/1 position and size values
        // are overwritten by applyLayout.
        l4jaddons$difficultyButton = new LegacySliderButton<>(0, 0, 1, 1,
                slider -> slider.getDefaultMessage(Component.translatable("options.difficulty"), RekindledDifficulty.name(slider.getObjectValue())),
                slider -> Tooltip.create(RekindledDifficulty.info(slider.getObjectValue())), difficulty, () -> Arrays.asList(Difficulty.values()),
                slider -> difficulty = slider.getObjectValue());
        // Opens the more-options screen, passing this screen as its argument.
        l4jaddons$moreOptionsButton = new LegacyButton(0, 0, 1, 1, Component.translatable("createWorld.tab.more.title"),
                button -> Minecraft.getInstance().setScreen(new RekindledWorldMoreOptionsScreen((LoadSaveScreen)(Object)this)));
        l4jaddons$loadButton = new LegacyButton(0, 0, 1, 1, Component.translatable("legacy.menu.load_save.load"), button -> onLoad());

        // Widgets are added top to bottom, in the order applyLayout stacks them. The friends box,
        // game-type slider and more-options button are added only in layouts that show them.
        l4jaddons$addWidget(onlineTickBox);
        l4jaddons$addWidget(l4jaddons$inviteTickBox);
        if (l4jaddons$usesFriendsLayout()) l4jaddons$addWidget(l4jaddons$friendsTickBox);
        if (l4jaddons$usesTu5Layout()) l4jaddons$addWidget(gameTypeSlider);
        l4jaddons$addWidget(l4jaddons$difficultyButton);
        if (l4jaddons$usesTu5Layout()) l4jaddons$addWidget(l4jaddons$moreOptionsButton);
        l4jaddons$addWidget(l4jaddons$loadButton);
        setInitialFocus(l4jaddons$loadButton);
        // Positions widgets before the first frame, so they never appear at their 0/1 rectangles.
        l4jaddons$applyLayout();
    }

    /**
     * Replaces the target's render while active. Every frame it refreshes the online box,
     * re-applies the layout, draws the default background and then calls the superclass render.
     * The header is drawn last so it sits on top.
     */
    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void l4jaddons$extractRenderState(final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY, final float delta, final CallbackInfo ci) {
        if (!RekindledMenus.active()) return;
        ci.cancel();
        onlineTickBox.updateValue();
        l4jaddons$applyLayout();
        LegacyRenderUtil.renderDefaultBackground(UIAccessor.of(this), graphics, false);
        super.extractRenderState(graphics, mouseX, mouseY, delta);
        l4jaddons$renderSaveHeader(graphics);
    }

    /**
     * Sizes the panel from the chosen RekindledLayout, then places each widget at fixed offsets
     * from the panel origin. For example, in a tu5-tu9 layout with panel.y = 40, the load button
     * lands at y = 230. The version is re-read on every call, so a profile change takes effect on
     * the next frame.
     */
    @Unique
    private void l4jaddons$applyLayout() {
        if (!RekindledMenus.active()) return;
        Panel panel = l4jaddons$panel();
        l4jaddons$layout().applyPanel(this, panel);
        if (l4jaddons$usesTu5Layout()) {
            int x = panel.x + 12;
            l4jaddons$place(onlineTickBox, x, panel.y + 63, 200, 10);
            l4jaddons$place(l4jaddons$inviteTickBox, x, panel.y + 82, 200, 10);
            l4jaddons$place(l4jaddons$friendsTickBox, x, panel.y + 101, 200, 10);
            l4jaddons$place(gameTypeSlider, x, panel.y + 118, 200, 20);
            l4jaddons$place(l4jaddons$difficultyButton, x, panel.y + 144, 200, 16);
            l4jaddons$place(l4jaddons$moreOptionsButton, x, panel.y + 165, 200, 20);
            l4jaddons$place(l4jaddons$loadButton, x, panel.y + 190, 200, 20);
        } else if (l4jaddons$usesFriendsLayout()) {
            int x = panel.x + 12;
            l4jaddons$place(onlineTickBox, x, panel.y + 64, 200, 10);
            l4jaddons$place(l4jaddons$inviteTickBox, x, panel.y + 83, 200, 10);
            l4jaddons$place(l4jaddons$friendsTickBox, x, panel.y + 102, 200, 10);
            l4jaddons$place(l4jaddons$difficultyButton, x, panel.y + 121, 200, 16);
            l4jaddons$place(l4jaddons$loadButton, x, panel.y + 148, 200, 20);
        } else if (l4jaddons$usesTu1Layout()) {
            int x = panel.x + 12;
            l4jaddons$place(onlineTickBox, x, panel.y + 55, 206, 10);
            l4jaddons$place(l4jaddons$inviteTickBox, x, panel.y + 74, 206, 10);
            l4jaddons$place(l4jaddons$difficultyButton, x, panel.y + 96, 200, 16);
            l4jaddons$place(l4jaddons$loadButton, x, panel.y + 122, 200, 20);
        } else {
            int x = panel.x + 11;
            l4jaddons$place(onlineTickBox, x, panel.y + 50, 199, 10);
            l4jaddons$place(l4jaddons$inviteTickBox, x, panel.y + 67, 199, 10);
            l4jaddons$place(l4jaddons$difficultyButton, x, panel.y + 89, 199, 15);
            l4jaddons$place(l4jaddons$loadButton, x, panel.y + 114, 199, 18);
        }
        // Called after setRectangle so each tick box updates its height for its new rectangle.
        onlineTickBox.updateHeight();
        l4jaddons$inviteTickBox.updateHeight();
        if (l4jaddons$friendsTickBox != null) l4jaddons$friendsTickBox.updateHeight();
        // The game-type slider is shown only in tu5-tu9 layouts, so only there is its message
        // refreshed.
        if (l4jaddons$usesTu5Layout()) gameTypeSlider.updateMessage();
    }

    /**
     * Draws the save icon: a 30-pixel square at panel offset (12, 10), framed by a 32-pixel sprite
     * placed one pixel outside it. The name sits at (50, 22). In tu5-tu9 layouts the name is
     * raised 9 pixels to make room for the mode line. The seed line is drawn for every version
     * from tu3 to tu9.
     */
    @Unique
    private void l4jaddons$renderSaveHeader(final GuiGraphicsExtractor graphics) {
        Panel panel = l4jaddons$panel();
        final int iconX = panel.x + 12;
        final int iconY = panel.y + 10;
        final int iconSize = 30;
        final int nameX = panel.x + 50;
        final int nameY = panel.y + 22;
        FactoryGuiGraphics.of(graphics).blitSprite(LegacySprites.SQUARE_ENTITY_PANEL, iconX - 1, iconY - 1, iconSize + 2, iconSize + 2);
        Identifier icon = l4jaddons$saveIcon();
        // Scales the full 64x64 icon texture down into the 30-pixel square.
        graphics.blit(RenderPipelines.GUI_TEXTURED, icon, iconX, iconY, 0.0F, 0.0F, iconSize, iconSize, 64, 64, 64, 64);
        if (!l4jaddons$usesTu5Layout()) graphics.text(font, summary.getLevelName(), nameX, nameY, CommonColor.GRAY_TEXT.get(), false);
        if (l4jaddons$usesTu5Layout()) {
            graphics.text(font, summary.getLevelName(), nameX, nameY - 9, CommonColor.GRAY_TEXT.get(), false);
            l4jaddons$renderMode(graphics);
        }
        if (l4jaddons$usesFriendsLayout()) l4jaddons$renderSeed(graphics);
    }

    /**
     * Only reached in tu5-tu9 layouts, where the wide header applies. The text therefore starts at
     * panel.x + 66 - 16 = panel.x + 50, in line with the name, and at y = panel.y + 28 + 3 =
     * panel.y + 31, just below the raised name.
     */
    @Unique
    private void l4jaddons$renderMode(final GuiGraphicsExtractor graphics) {
        final int modeX = panelTextX() - 16;
        final int modeY = panelTextY() + 3;
        final String text = "Created in " + l4jaddons$gameModeName() + " Mode";
        graphics.text(font, text, modeX, modeY, CommonColor.GRAY_TEXT.get(), false);
    }

    /**
     * The offset is 66 for versions tu1 to tu9 and 46 otherwise. Its only caller is
     * l4jaddons$renderMode.
     */
    @Unique
    private int panelTextX() {
        final Panel panel = l4jaddons$panel();
        return panel.x + (l4jaddons$usesWideHeaderLayout() ? 66 : 46);
    }

    @Unique
    private int panelTextY() {
        final Panel panel = l4jaddons$panel();
        return panel.y + (l4jaddons$usesWideHeaderLayout() ? 28 : 18);
    }

    /**
     * Hard-coded English labels, not translation keys. SURVIVAL and any other mode fall to the
     * default "Survival".
     */
    @Unique
    private String l4jaddons$gameModeName() {
        final GameType mode = summary.getGameMode();
        return switch (mode) {
            case CREATIVE -> "Creative";
            case ADVENTURE -> "Adventure";
            case SPECTATOR -> "Spectator";
            default -> "Survival";
        };
    }

    /**
     * Drawn relative to the online box, not the panel. In the friends layout that box sits at
     * panel.y + 64, so the seed appears at panel.y + 50, 2 pixels right of the box.
     */
    @Unique
    private void l4jaddons$renderSeed(final GuiGraphicsExtractor graphics) {
        final int seedX = onlineTickBox.getX() + 2;
        final int seedY = onlineTickBox.getY() - 14;
        graphics.text(font, l4jaddons$seedText, seedX, seedY, CommonColor.GRAY_TEXT.get(), false);
    }

    @Unique
    private RekindledLayout l4jaddons$layout() {
        if (l4jaddons$usesTu5Layout()) return L4JADDONS$TU5_LAYOUT;
        if (l4jaddons$usesFriendsLayout()) return L4JADDONS$FRIENDS_LAYOUT;
        return l4jaddons$usesTu1Layout() ? L4JADDONS$TU1_LAYOUT : L4JADDONS$LAYOUT;
    }

    /**
     * Each check fetches the active profile's serialized version and compares exact strings. A
     * version outside tu1-tu9 matches no check and gets the fallback layout.
     */
    @Unique
    private boolean l4jaddons$usesTu1Layout() {
        String version = RekindledMenuProfiles.active().version().getSerializedName();
        return version.equals("tu1") || version.equals("tu2");
    }

    @Unique
    private boolean l4jaddons$usesFriendsLayout() {
        // Covers "tu3" to "tu9", a superset of both the checked-friends set and the Tu5 set.
        String version = RekindledMenuProfiles.active().version().getSerializedName();
        return version.equals("tu3") || version.equals("tu4") || version.equals("tu5") || version.equals("tu6") || version.equals("tu7") || version.equals("tu8") || version.equals("tu9");
    }

    @Unique
    private boolean l4jaddons$usesCheckedFriendsLayout() {
        // Only these versions start the friends box ticked.
        String version = RekindledMenuProfiles.active().version().getSerializedName();
        return version.equals("tu3") || version.equals("tu4");
    }

    @Unique
    private boolean l4jaddons$usesTu5Layout() {
        String version = RekindledMenuProfiles.active().version().getSerializedName();
        return version.equals("tu5") || version.equals("tu6") || version.equals("tu7") || version.equals("tu8") || version.equals("tu9");
    }

    /**
     * True for every version from "tu1" to "tu9".
     */
    @Unique
    private boolean l4jaddons$usesWideHeaderLayout() {
        return l4jaddons$usesTu1Layout() || l4jaddons$usesFriendsLayout();
    }

    /**
     * For example, a stored seed of 42 gives "Seed: 42".
     */
    @Unique
    private String l4jaddons$loadSeedText() {
        OptionalLong seed = l4jaddons$loadSeed();
        return seed.isPresent() ? "Seed: " + seed.getAsLong() : "Seed: ";
    }

    /**
     * Tries the world-gen settings file first and falls back to level data. Any exception from
     * either, such as an I/O error or malformed NBT, yields an empty result so the screen still
     * opens.
     */
    @Unique
    private OptionalLong l4jaddons$loadSeed() {
        try {
            OptionalLong seed = l4jaddons$loadWorldGenSeed();
            return seed.isPresent() ? seed : l4jaddons$loadLegacySeed();
        } catch (final Exception ignored) {
            return OptionalLong.empty();
        }
    }

    /**
     * Reads data/minecraft/world_gen_settings.dat under the level's data directory. It tries
     * data.seed, then data.options.seed. A missing file returns empty without reading.
     */
    @Unique
    private OptionalLong l4jaddons$loadWorldGenSeed() throws IOException {
        Path path = access.getLevelPath(LevelResource.DATA).resolve("minecraft").resolve("world_gen_settings.dat");
        if (!Files.isRegularFile(path)) return OptionalLong.empty();
        CompoundTag data = NbtIo.readCompressed(path, NbtAccounter.unlimitedHeap()).getCompoundOrEmpty("data");
        OptionalLong seed = l4jaddons$seed(data, "seed");
        return seed.isPresent() ? seed : l4jaddons$seed(data.getCompoundOrEmpty("options"), "seed");
    }

    /**
     * Reads the level data file's Data compound. It tries WorldGenSettings.options.seed first,
     * then WorldGenSettings.seed, then RandomSeed, returning the first one found.
     */
    @Unique
    private OptionalLong l4jaddons$loadLegacySeed() throws IOException {
        Path path = access.getLevelPath(LevelResource.LEVEL_DATA_FILE);
        if (!Files.isRegularFile(path)) return OptionalLong.empty();
        CompoundTag data = NbtIo.readCompressed(path, NbtAccounter.unlimitedHeap()).getCompoundOrEmpty("Data");
        OptionalLong seed = l4jaddons$seed(data.getCompoundOrEmpty("WorldGenSettings").getCompoundOrEmpty("options"), "seed");
        if (seed.isPresent()) return seed;
        seed = l4jaddons$seed(data.getCompoundOrEmpty("WorldGenSettings"), "seed");
        return seed.isPresent() ? seed : l4jaddons$seed(data, "RandomSeed");
    }

    /**
     * Empty when the key is absent or its value can't be read as a long. getCompoundOrEmpty
     * upstream keeps missing parents from throwing.
     */
    @Unique
    private OptionalLong l4jaddons$seed(final CompoundTag tag, final String key) {
        return tag.getLong(key).map(OptionalLong::of).orElseGet(OptionalLong::empty);
    }

    /**
     * Looks up the shared icon cache keyed by this save's summary; getUnchecked loads the entry on
     * a miss.
     */
    @Unique
    private Identifier l4jaddons$saveIcon() {
        FaviconTexture texture = SaveRenderableList.iconCache.getUnchecked(summary);
        return texture.textureLocation();
    }

    /**
     * The cast goes through Object because this mixin class doesn't implement the accessor itself;
     * the accessor is applied to PanelBackgroundScreen.
     */
    @Unique
    private Panel l4jaddons$panel() {
        return ((PanelBackgroundScreenAccessor)(Object)this).l4jaddons$panel();
    }

    @Unique
    private TickBox l4jaddons$disabledTickBox(final Component msg) {
        return l4jaddons$disabledTickBox(msg, false);
    }

    /**
     * The message is fixed, there is no tooltip, the change callback does nothing, and the box is
     * inactive, so its state never changes after creation.
     */
    @Unique
    private TickBox l4jaddons$disabledTickBox(final Component msg, final boolean selected) {
        TickBox tickBox = new TickBox(0, 0, 1, selected, value -> msg, value -> null, value -> {
        });
        tickBox.active = false;
        return tickBox;
    }

    @Unique
    private void l4jaddons$addWidget(final AbstractWidget widget) {
        this.addRenderableWidget(widget);
    }

    /**
     * setRectangle takes width and height before x and y. A null widget is skipped.
     */
    @Unique
    private void l4jaddons$place(final AbstractWidget widget, final int x, final int y, final int width, final int height) {
        if (widget != null) widget.setRectangle(width, height, x, y);
    }
}
