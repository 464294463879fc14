// Stand-in for Minecraft: what the world list shows of a save.
package net.minecraft.world.level.storage;

import net.minecraft.world.level.GameType;

public class LevelSummary {
    private final String levelId;
    private final String levelName;
    private final GameType gameMode;

    public LevelSummary(String levelId, String levelName, GameType gameMode) {
        this.levelId = levelId;
        this.levelName = levelName;
        this.gameMode = gameMode;
    }

    public String getLevelId() {
        return levelId;
    }

    /**
     * Empty names stay empty; the game substitutes the level id.
     */
    public String getLevelName() {
        return levelName;
    }

    public GameType getGameMode() {
        return gameMode;
    }
}
