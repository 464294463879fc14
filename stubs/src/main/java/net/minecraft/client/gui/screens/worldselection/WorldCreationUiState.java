// Stand-in for Minecraft: the choices of the create-world screen; every change tells the listeners.
package net.minecraft.client.gui.screens.worldselection;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.presets.WorldPreset;
import net.minecraft.world.level.levelgen.presets.WorldPresets;

public class WorldCreationUiState {
    private final List<Consumer<WorldCreationUiState>> listeners = new ArrayList<>();
    /**
     * Three presets here and none in the other list; the game fills both from preset tags, so its
     * normal list also holds amplified and single biome, and the other list adds the debug preset.
     */
    private final List<WorldTypeEntry> normalPresetList = List.of(entry(WorldPresets.NORMAL), entry(WorldPresets.FLAT), entry(WorldPresets.LARGE_BIOMES));
    private final List<WorldTypeEntry> altPresetList = List.of();
    private String name = "";
    private String seed = "";
    private SelectedGameMode gameMode = SelectedGameMode.SURVIVAL;
    private Difficulty difficulty = Difficulty.NORMAL;
    private GameRules gameRules = new GameRules();
    private boolean allowCommands;
    private boolean generateStructures = true;
    private boolean bonusChest;
    private WorldTypeEntry worldType = normalPresetList.get(0);

    private static WorldTypeEntry entry(ResourceKey<WorldPreset> preset) {
        return new WorldTypeEntry(new PresetHolder(preset));
    }

    public void addListener(Consumer<WorldCreationUiState> listener) {
        listeners.add(listener);
    }

    public void onChanged() {
        for (Consumer<WorldCreationUiState> listener : List.copyOf(listeners)) listener.accept(this);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        onChanged();
    }

    /** The save folder: the name, or "World" when it is blank. */
    public String getTargetFolder() {
        return name.isBlank() ? "World" : name.trim();
    }

    public String getSeed() {
        return seed;
    }

    public void setSeed(String seed) {
        this.seed = seed;
        onChanged();
    }

    public SelectedGameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(SelectedGameMode gameMode) {
        this.gameMode = gameMode;
        onChanged();
    }

    public boolean isHardcore() {
        return gameMode == SelectedGameMode.HARDCORE;
    }

    public Difficulty getDifficulty() {
        return isHardcore() ? Difficulty.HARD : difficulty;
    }

    public void setDifficulty(Difficulty difficulty) {
        this.difficulty = difficulty;
        onChanged();
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public void setGameRules(GameRules gameRules) {
        this.gameRules = gameRules;
        onChanged();
    }

    public boolean isAllowCommands() {
        return allowCommands;
    }

    public void setAllowCommands(boolean allowCommands) {
        this.allowCommands = allowCommands;
        onChanged();
    }

    public boolean isGenerateStructures() {
        return generateStructures;
    }

    public void setGenerateStructures(boolean generateStructures) {
        this.generateStructures = generateStructures;
        onChanged();
    }

    public boolean isBonusChest() {
        return bonusChest;
    }

    public void setBonusChest(boolean bonusChest) {
        this.bonusChest = bonusChest;
        onChanged();
    }

    public WorldTypeEntry getWorldType() {
        return worldType;
    }

    public void setWorldType(WorldTypeEntry worldType) {
        this.worldType = worldType;
        onChanged();
    }

    public List<WorldTypeEntry> getNormalPresetList() {
        return normalPresetList;
    }

    public List<WorldTypeEntry> getAltPresetList() {
        return altPresetList;
    }

    public enum SelectedGameMode {
        SURVIVAL("survival"),
        HARDCORE("hardcore"),
        CREATIVE("creative"),
        DEBUG("spectator");

        public final Component displayName;
        private final Component info;

        SelectedGameMode(String id) {
            this.displayName = Component.translatable("gameMode." + id);
            this.info = Component.translatable("selectWorld.gameMode." + id + ".info");
        }

        public Component getInfo() {
            return info;
        }
    }

    public record WorldTypeEntry(PresetHolder preset) {
    }

    /** The game holds a preset as a Holder of a WorldPreset; only is(key) is asked of it. */
    public record PresetHolder(ResourceKey<WorldPreset> key) {
        public boolean is(ResourceKey<WorldPreset> other) {
            return key.equals(other);
        }
    }
}
