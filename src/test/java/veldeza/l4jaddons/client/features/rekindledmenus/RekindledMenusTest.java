/*
 * Tests that the Legacy UI profile setting rebuilds several Legacy4J menus in that profile's
 * layout. They are Help and Options with its settings menu, Create World with More Options, and
 * Load Save, under the TU0, TU2, TU3 and TU5 profiles. Under L4J, Legacy4J's own Help and Options
 * screen is kept. start sets the profile before any screen is built, and backToLegacy4J resets it
 * to L4J and clears the screen after each test, since both are global. Widgets are found and
 * pressed by their text through the Screens helpers. assertAt checks a widget's bounds relative to
 * the drawn panel.
 */
package veldeza.l4jaddons.client.features.rekindledmenus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static veldeza.l4jaddons.client.Screens.blit;
import static veldeza.l4jaddons.client.Screens.press;
import static veldeza.l4jaddons.client.Screens.texts;
import static veldeza.l4jaddons.client.Screens.widget;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.client.gui.screens.worldselection.WorldCreationUiState;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.presets.WorldPresets;
import net.minecraft.world.level.storage.LevelStorageSource;
import net.minecraft.world.level.storage.LevelSummary;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.loader.Launcher;
import veldeza.l4jaddons.client.config.L4JAddonsConfig;
import veldeza.l4jaddons.client.config.LegacyUiProfile;
import veldeza.l4jaddons.client.features.legacycontrols.screen.ControllerLayoutScreen;
import wily.legacy.client.LegacyOptions;
import wily.legacy.client.screen.ConfirmationScreen;
import wily.legacy.client.screen.HelpAndOptionsScreen;
import wily.legacy.client.screen.HowToPlayScreen;
import wily.legacy.client.screen.Legacy4JContentListScreen;
import wily.legacy.client.screen.LoadSaveScreen;
import wily.legacy.client.screen.PanelVListScreen;
import wily.legacy.client.screen.RenderableVListScreen;
import wily.legacy.skins.client.screen.TU3ChangeSkinScreen;

class RekindledMenusTest {
    /**
     * Sprite of the background panel, whose drawn position is the origin for assertAt offsets.
     */
    private static final String PANEL = "legacy:tiles/panel";

    @AfterEach
    void backToLegacy4J() {
        L4JAddonsConfig.setLegacyUiProfile(LegacyUiProfile.L4J);
        Minecraft.getInstance().setScreen(null);
    }

    private static Minecraft start(LegacyUiProfile profile) throws Exception {
        Minecraft minecraft = Launcher.start();
        L4JAddonsConfig.setLegacyUiProfile(profile);
        return minecraft;
    }

    private static void assertAt(AbstractWidget widget, GuiGraphicsExtractor.Drawn panel, int x, int y, int width, int height) {
        // x and y are offsets from the panel's top-left corner. All four values are compared as
        // one list, so a failure shows them together.
        assertEquals(List.of(panel.x() + x, panel.y() + y, width, height), List.of(widget.getX(), widget.getY(), widget.getWidth(), widget.getHeight()));
    }

    @Test
    void helpAndOptionsIsBuiltFromTheProfile() throws Exception {
        Minecraft minecraft = start(LegacyUiProfile.TU0);
        HelpAndOptionsScreen help = new HelpAndOptionsScreen(null);
        minecraft.setScreen(help);
        // TU0 lists these seven buttons in this order.
        assertEquals(List.of("Change Skin", "How To Play", "Controls", "Settings", "Credits", "Reinstall Content", "Reset to Defaults"), texts(help));
        press(help, "Change Skin");
        assertInstanceOf(TU3ChangeSkinScreen.class, minecraft.screen);
        // Each button opens a new screen, so help is made current again before the next press.
        minecraft.setScreen(help);
        press(help, "Reinstall Content");
        assertInstanceOf(Legacy4JContentListScreen.class, minecraft.screen);
        minecraft.setScreen(help);
        press(help, "Controls");
        assertInstanceOf(ControllerLayoutScreen.class, minecraft.screen);
        minecraft.setScreen(help);
        press(help, "Credits");
        // Closing the credits returns to the Help and Options screen.
        assertInstanceOf(WinScreen.class, minecraft.screen).onClose();
        assertSame(help, minecraft.screen);

        // TU0 lists the topics plainly; each opens Legacy4J's page for its path.
        press(help, "How To Play");
        Screen howToPlay = minecraft.screen;
        // Under TU0 How To Play is a plain list rather than a panel list, and each topic opens the
        // Legacy4J page for its path.
        assertFalse(howToPlay instanceof PanelVListScreen);
        press(howToPlay, "Dispenser");
        assertEquals("ui_definitions/how_to_play/dispenser.json", assertInstanceOf(HowToPlayScreen.class, minecraft.screen).section().uiDefinitionLocation().getPath());
        // Under TU2 the same button opens a PanelVListScreen instead.
        L4JAddonsConfig.setLegacyUiProfile(LegacyUiProfile.TU2);
        minecraft.setScreen(new HelpAndOptionsScreen(null));
        press(minecraft.screen, "How To Play");
        assertInstanceOf(PanelVListScreen.class, minecraft.screen);

        // The settings menu's buttons sit at the profile's offsets and open its settings screens.
        minecraft.setScreen(help);
        press(help, "Settings");
        Screen menu = assertInstanceOf(RekindledSettingsMenuScreen.class, minecraft.screen);
        // Audio sits 7 px in and 32 px down from the panel's corner, 176 × 20.
        assertAt(widget(menu, "Audio"), blit(menu, PANEL), 7, 32, 176, 20);
        press(menu, "Audio");
        Screen audio = assertInstanceOf(RekindledSettingsScreen.class, minecraft.screen);
        // The music slider is found by its label, "<music>: 1.0", 7 px in and 10 px down, 176 ×
        // 16.
        assertAt(widget(audio, Component.translatable("soundCategory.music").getString() + ": 1.0"), blit(audio, PANEL), 7, 10, 176, 16);
        audio.onClose();
        // Outside a world, the Options screen's info box describes the world-creation difficulty.
        ClientLevel level = minecraft.level;
        LocalPlayer player = minecraft.player;
        try {
            minecraft.level = null;
            minecraft.player = null;
            LegacyOptions.createWorldDifficulty.set(Difficulty.HARD);
            press(menu, "Options");
            // The Options screen shows the info text for the HARD world-creation difficulty.
            assertTrue(texts(minecraft.screen).contains(RekindledDifficulty.info(Difficulty.HARD).getString()));
        } finally {
            minecraft.level = level;
            minecraft.player = player;
            // The difficulty is set back to NORMAL here.
            LegacyOptions.createWorldDifficulty.set(Difficulty.NORMAL);
        }
        minecraft.setScreen(menu);
        press(menu, "Control");
        assertInstanceOf(ControllerLayoutScreen.class, minecraft.screen);

        // Reset asks first, then runs Legacy4J's reset.
        LegacyOptions.hints.set(false);
        minecraft.setScreen(menu);
        press(menu, "Reset to Defaults");
        ConfirmationScreen confirm = assertInstanceOf(ConfirmationScreen.class, minecraft.screen);
        // Opening the confirmation changes nothing; only OK runs the reset.
        assertFalse(LegacyOptions.hints.get());
        confirm.pressOk();
        assertTrue(LegacyOptions.hints.get());
        // After OK the settings menu is current again.
        assertSame(menu, minecraft.screen);

        // With l4j the screen is Legacy4J's own.
        L4JAddonsConfig.setLegacyUiProfile(LegacyUiProfile.L4J);
        Screen own = new HelpAndOptionsScreen(null);
        minecraft.setScreen(own);
        // Legacy4J's own screen has five children, and its second text is the How To Play entry.
        assertEquals(5, own.children().size());
        assertEquals(Component.translatable("legacy.menu.how_to_play").getString(), texts(own).get(1));
    }

    @Test
    void createWorldIsBuiltFromTheProfileAndMoreOptionsWriteTheState() throws Exception {
        Minecraft minecraft = start(LegacyUiProfile.TU0);
        CreateWorldScreen screen = new CreateWorldScreen(null);
        minecraft.setScreen(screen);
        WorldCreationUiState state = screen.getUiState();
        GuiGraphicsExtractor.Drawn panel = blit(screen, PANEL);
        // The TU0 panel is 240 × 226.
        assertEquals(List.of(240, 226), List.of(panel.width(), panel.height()));
        // The world-name box starts focused and holds "New World".
        EditBox name = assertInstanceOf(EditBox.class, screen.getFocused());
        assertEquals("New World", name.getValue());
        assertAt(name, panel, 10, 22, 220, 20);
        // Invite Only is a 220 × 10 widget, 10 px in and 112 px down.
        assertAt(widget(screen, "Invite Only"), panel, 10, 112, 220, 10);
        assertTrue(texts(screen).containsAll(List.of("World Name", "Seed for the World Generator", "Leave blank for a random seed")));

        // A rule already off in the creation state stays off when More Options opens.
        state.getGameRules().set(GameRules.TNT_EXPLODES, false, null);
        press(screen, Component.translatable("createWorld.tab.more.title").getString());
        Screen more = assertInstanceOf(RekindledWorldMoreOptionsScreen.class, minecraft.screen);
        assertFalse(state.getGameRules().get(GameRules.TNT_EXPLODES));
        // Each press flips one option. PvP goes off, fire spread gives a radius of 0, TNT comes
        // back on, host privileges allow commands, map features go off and the bonus chest goes
        // on.
        press(more, Component.translatable("gamerule.minecraft.pvp").getString());
        press(more, Component.translatable("legacy.gamerule.fire_spreads").getString());
        press(more, Component.translatable("legacy.gamerule.tnt_explodes").getString());
        press(more, Component.translatable("legacy.menu.hostPrivileges").getString());
        press(more, Component.translatable("selectWorld.mapFeatures").getString());
        press(more, Component.translatable("selectWorld.bonusItems").getString());
        GameRules rules = state.getGameRules();
        assertEquals(List.of(false, 0, true), List.of(rules.get(GameRules.PVP), rules.get(GameRules.FIRE_SPREAD_RADIUS_AROUND_PLAYER), rules.get(GameRules.TNT_EXPLODES)));
        assertEquals(List.of(true, false, true), List.of(state.isAllowCommands(), state.isGenerateStructures(), state.isBonusChest()));
        // The world type is the normal preset until the superflat toggle switches it to the flat
        // preset.
        assertTrue(state.getWorldType().preset().is(WorldPresets.NORMAL));
        press(more, Component.translatable("legacy.menu.selectWorld.superflat_world").getString());
        assertTrue(state.getWorldType().preset().is(WorldPresets.FLAT));
        // A second PvP press turns it back on.
        press(more, Component.translatable("gamerule.minecraft.pvp").getString());
        assertEquals(true, state.getGameRules().get(GameRules.PVP));

        more.onClose();
        // Pressing create after closing More Options makes the screen report that a world was
        // created.
        press(screen, Component.translatable("selectWorld.create").getString());
        assertTrue(screen.created());
    }

    @Test
    void loadSaveIsLaidOutPerVersionWithTheSeed(@TempDir Path saves) throws Exception {
        // This world keeps seed 123 under "data" in data/minecraft/world_gen_settings.dat.
        Path worldGen = Files.createDirectories(saves.resolve("world/data/minecraft")).resolve("world_gen_settings.dat");
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().put("data", CompoundBinaryTag.builder().putLong("seed", 123).build()).build(), worldGen, BinaryTagIO.Compression.GZIP);
        // This world keeps seed 456 under Data.WorldGenSettings in level.dat; both files are gzip
        // NBT.
        Path levelDat = Files.createDirectories(saves.resolve("old")).resolve("level.dat");
        CompoundBinaryTag worldGenSettings = CompoundBinaryTag.builder().putLong("seed", 456).build();
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().put("Data", CompoundBinaryTag.builder().put("WorldGenSettings", worldGenSettings).build()).build(), levelDat, BinaryTagIO.Compression.GZIP);
        LevelStorageSource source = new LevelStorageSource(saves);

        Minecraft minecraft = start(LegacyUiProfile.TU3);
        LoadSaveScreen screen = new LoadSaveScreen(null, new LevelSummary("world", "My World", GameType.SURVIVAL), source.createAccess("world"));
        minecraft.setScreen(screen);
        // Under TU3 the screen has five children.
        assertEquals(5, screen.children().size());
        // Online play starts unticked and is toggleable only from TU5 on.
        AbstractWidget online = (AbstractWidget) screen.children().get(0);
        assertFalse(online.active);
        assertTrue(texts(screen).containsAll(List.of("My World", "Seed: 123")));
        // The Load button is 200 × 20, 12 px in and 148 px down from the panel.
        assertAt(widget(screen, Component.translatable("legacy.menu.load_save.load").getString()), blit(screen, PANEL), 12, 148, 200, 20);

        L4JAddonsConfig.setLegacyUiProfile(LegacyUiProfile.TU0);
        // Setting the same screen again rebuilds it under TU0, which has four children and no seed
        // line.
        minecraft.setScreen(screen);
        assertEquals(4, screen.children().size());
        assertFalse(texts(screen).contains("Seed: 123"));

        L4JAddonsConfig.setLegacyUiProfile(LegacyUiProfile.TU5);
        // This save is read from the level.dat layout and shows seed 456.
        screen = new LoadSaveScreen(null, new LevelSummary("old", "Old World", GameType.CREATIVE), source.createAccess("old"));
        minecraft.setScreen(screen);
        // TU5 adds children, seven in all, and the online toggle is active.
        assertEquals(7, screen.children().size());
        assertTrue(((AbstractWidget) screen.children().get(0)).active);
        assertTrue(texts(screen).containsAll(List.of("Old World", "Created in Creative Mode", "Seed: 456")));
        press(screen, Component.translatable("createWorld.tab.more.title").getString());
        Screen more = minecraft.screen;
        press(more, Component.translatable("legacy.menu.selectWorld.trust_players").getString());
        press(more, Component.translatable("legacy.menu.hostPrivileges").getString());
        press(more, Component.translatable("legacy.gamerule.fire_spreads").getString());
        // After the presses the screen's fields read false for trust players and true for host
        // privileges.
        assertEquals(List.of(false, true), List.of(screen.trustPlayers, screen.hostPrivileges));
        GameRules rules = new GameRules();
        // applyGameRules writes the screen's choices onto a fresh rule set: PvP on, fire-spread
        // radius 0 and TNT on.
        screen.applyGameRules.accept(rules, null);
        assertEquals(List.of(true, 0, true), List.of(rules.get(GameRules.PVP), rules.get(GameRules.FIRE_SPREAD_RADIUS_AROUND_PLAYER), rules.get(GameRules.TNT_EXPLODES)));
    }
}
