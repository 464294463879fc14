// Stand-in for Minecraft: a world's icon texture.
package net.minecraft.client.gui.screens;

import net.minecraft.resources.Identifier;

public record FaviconTexture(Identifier textureLocation) {
}
