// Stand-in for Minecraft: the sound categories with their own volume.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER("master"),
    MUSIC("music");

    private final String name;

    SoundSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
