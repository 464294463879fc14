/*
 * Builds the flat-bottomed boat mesh as five boxes hung off one root part, with the layer
 * registered under LAYER. createBodyLayer lays a 24x16x4 bottom flat by turning it a quarter turn
 * about X. It then stands four 20x6x2 sides around it, each built by side and turned about Y to
 * face outward. The constructor only wraps the baked root, so the parts come from whatever layer
 * definition was baked for LAYER.
 */
package veldeza.l4jaddons.client.features.oakboat;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.resources.Identifier;

/**
 * The old flat-bottomed boat: a bottom and four sides on a 64x32 texture.
 */
public final class OldBoatModel extends EntityModel<BoatRenderState> {
    /**
     * Renderers bake this layer id into the ModelPart passed to the constructor, so it must match
     * where createBodyLayer is registered.
     */
    public static final ModelLayerLocation LAYER = new ModelLayerLocation(Identifier.fromNamespaceAndPath("l4jaddons", "old_boat"), "main");

    public OldBoatModel(ModelPart root) {
        super(root);
    }

    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        float halfPi = (float) Math.PI / 2.0F;
        // The bottom uses texture offset (0,8), below the side strip at (0,0), and both must fit
        // in the 64x32 sheet given at the end.
        root.addOrReplaceChild("bottom", CubeListBuilder.create().texOffs(0, 8).addBox(-12.0F, -8.0F, -3.0F, 24.0F, 16.0F, 4.0F), PartPose.offsetAndRotation(0.0F, 4.0F, 0.0F, halfPi, 0.0F, 0.0F));
        // Back and front sit at x = -9 and x = 9 with Y turns of 3π/2 and π/2, while left and
        // right sit at z = -7 and z = 7 with turns of π and none.
        root.addOrReplaceChild("back", side(), PartPose.offsetAndRotation(-9.0F, 4.0F, 0.0F, 0.0F, halfPi * 3.0F, 0.0F));
        root.addOrReplaceChild("front", side(), PartPose.offsetAndRotation(9.0F, 4.0F, 0.0F, 0.0F, halfPi, 0.0F));
        root.addOrReplaceChild("left", side(), PartPose.offsetAndRotation(0.0F, 4.0F, -7.0F, 0.0F, halfPi * 2.0F, 0.0F));
        root.addOrReplaceChild("right", side(), PartPose.offset(0.0F, 4.0F, 7.0F));
        return LayerDefinition.create(mesh, 64, 32);
    }

    /**
     * Every side shares this one box and texture region, so the four sides look alike.
     */
    private static CubeListBuilder side() {
        return CubeListBuilder.create().texOffs(0, 0).addBox(-10.0F, -7.0F, -1.0F, 20.0F, 6.0F, 2.0F);
    }
}
