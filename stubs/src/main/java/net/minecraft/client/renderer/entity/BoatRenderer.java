// Stand-in for Minecraft: the vanilla boat renderer for one boat layer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.resources.Identifier;

/**
 * Bakes a plain EntityModel whose setupAnim ignores the rowing times, where Minecraft's BoatModel
 * swings the paddles.
 */
public class BoatRenderer extends AbstractBoatRenderer {
    private final EntityModel<BoatRenderState> model;

    public BoatRenderer(EntityRendererProvider.Context context, ModelLayerLocation layer) {
        super(context, layer.model().withPath("textures/entity/" + layer.model().getPath() + ".png"));
        this.model = new EntityModel<>(context.bakeLayer(layer)) {
        };
        this.shadowRadius = 0.8F;
    }

    @Override
    protected EntityModel<BoatRenderState> model() {
        return model;
    }
}
