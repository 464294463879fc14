// Stand-in for Legacy4J: the screen before a save loads: online, game mode and load, plus the
// more-options results (trust players, host privileges, game rules to apply once it runs).
package wily.legacy.client.screen;

import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;

public class LoadSaveScreen extends PanelBackgroundScreen {
    public final LevelSummary summary;
    protected final LevelStorageSource.LevelStorageAccess access;
    protected Difficulty difficulty = Difficulty.NORMAL;
    protected final TickBox onlineTickBox;
    protected final LegacySliderButton<GameType> gameTypeSlider;
    public boolean trustPlayers = true;
    public boolean hostPrivileges;
    public BiConsumer<GameRules, MinecraftServer> applyGameRules = (rules, server) -> {
    };

    public LoadSaveScreen(Screen parent, LevelSummary summary, LevelStorageSource.LevelStorageAccess access) {
        super(parent, screen -> Panel.centered(screen, 245, 140), Component.translatable("legacy.menu.load_save.load"));
        this.summary = summary;
        this.access = access;
        this.onlineTickBox = new TickBox(0, 0, 200, true, value -> Component.translatable("menu.online"), value -> null, box -> {
        });
        this.gameTypeSlider = new LegacySliderButton<>(0, 0, 200, 16, slider -> slider.getDefaultMessage(Component.translatable("selectWorld.gameMode"), Component.literal(slider.getObjectValue().name())),
                slider -> (Tooltip) null, summary.getGameMode(), () -> List.of(GameType.SURVIVAL, GameType.CREATIVE, GameType.ADVENTURE), slider -> {
                });
    }

    @Override
    protected void init() {
        super.init();
        onlineTickBox.setPosition(panel.x + 12, panel.y + 20);
        gameTypeSlider.setPosition(panel.x + 12, panel.y + 40);
        addRenderableWidget(onlineTickBox);
        addRenderableWidget(gameTypeSlider);
        addRenderableWidget(new LegacyButton(panel.x + 12, panel.y + 100, 200, 20, Component.translatable("legacy.menu.load_save.load"), button -> onLoad()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }

    /** Loads the save with the chosen settings: here that only closes the screen. */
    public void onLoad() {
        minecraft.setScreen(null);
    }
}
