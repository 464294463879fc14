// Stand-in for Minecraft's client: the one instance holding the local player, the client level,
// the open screen and the integrated (singleplayer) server's player.
package net.minecraft.client;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.level.ServerPlayer;

/**
 * Holds the single client instance, set by whichever constructor ran last, along with the player,
 * level, open screen and a fixed-size GUI.
 */
public class Minecraft {
    private static Minecraft instance;
    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    public final MouseHandler mouseHandler = new MouseHandler();
    private boolean windowActive = true;
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ClassPathResources();
    private final SkinManager skinManager = new SkinManager();
    private final GameProfile gameProfile = new GameProfile(new UUID(0L, 1L), "Player");
    private int resourceReloads;
    private ServerPlayer singleplayerPlayer;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Opens a screen (null closes it); the old one is told it was removed. */
    public void setScreen(Screen screen) {
        if (this.screen != null) this.screen.removed();
        this.screen = screen;
        if (screen != null) {
            // Unlike Minecraft, opening or closing a screen here neither releases nor grabs the
            // mouse, and null never falls back to another screen.
            screen.init(this, getGuiWidth(), getGuiHeight());
            screen.added();
        }
    }

    public boolean isWindowActive() {
        return windowActive;
    }

    public void setWindowActive(boolean windowActive) {
        this.windowActive = windowActive;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    /**
     * Fixed at 640 by 360, where Minecraft reads the window's scaled size.
     */
    public int getGuiWidth() {
        return 640;
    }

    public int getGuiHeight() {
        return 360;
    }

    /** Counts reloads; there are no resource packs to rebuild here. */
    public void reloadResourcePacks() {
        resourceReloads++;
    }

    public int resourceReloads() {
        return resourceReloads;
    }

    /** The integrated server's side of the local player. */
    public ServerPlayer singleplayerPlayer() {
        return singleplayerPlayer;
    }

    public void joinSingleplayer(ServerPlayer serverPlayer, ClientLevel level, LocalPlayer player) {
        this.singleplayerPlayer = serverPlayer;
        this.level = level;
        this.player = player;
    }
}
