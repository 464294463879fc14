// Stand-in for Minecraft: a file or folder inside a world's save folder.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource DATA = new LevelResource("data");
    public static final LevelResource LEVEL_DATA_FILE = new LevelResource("level.dat");
}
