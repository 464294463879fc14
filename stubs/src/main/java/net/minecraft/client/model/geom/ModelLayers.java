// Stand-in for Minecraft: the game's model layers the mod names.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation OAK_BOAT = new ModelLayerLocation(Identifier.withDefaultNamespace("boat/oak"), "main");

    private ModelLayers() {
    }
}
