/*
 * Draws oak boats with a separate model and texture while OakBoatFeature is enabled, and otherwise
 * hands the whole frame to a stock BoatRenderer built from the same context. The feature is
 * checked on every submit, so toggling it needs no renderer rebuild. When enabled, the boat is
 * raised by a fixed waterline offset, and while both oars move it bobs and tilts slightly.
 */
package veldeza.l4jaddons.client.features.oakboat;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import veldeza.l4jaddons.features.oakboat.OakBoatFeature;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.AbstractBoatRenderer;
import net.minecraft.client.renderer.entity.BoatRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.BoatRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

public final class OldBoatRenderer extends AbstractBoatRenderer {
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("l4jaddons", "textures/entity/boat/oak.png");
    private static final double WATERLINE_OFFSET = 0.0625D;

    private final OldBoatModel model;
    private final BoatRenderer vanilla;

    public OldBoatRenderer(EntityRendererProvider.Context context) {
        super(context, TEXTURE);
        this.model = new OldBoatModel(context.bakeLayer(OldBoatModel.LAYER));
        // Kept ready so the disabled path can delegate each frame without building a renderer.
        this.vanilla = new BoatRenderer(context, ModelLayers.OAK_BOAT);
        this.shadowRadius = 0.8F;
    }

    @Override
    public void submit(BoatRenderState state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
        if (!OakBoatFeature.isEnabled()) {
            // shadowRadius is one field shared by both paths, so each path sets its own value on
            // every frame.
            this.shadowRadius = 0.8F;
            this.vanilla.submit(state, poseStack, collector, cameraState);
            return;
        }

        this.shadowRadius = 0.5F;

        float leftStroke = Math.abs(Mth.sin(state.rowingTimeLeft));
        float rightStroke = Math.abs(Mth.sin(state.rowingTimeRight));
        // The product is zero whenever either oar sits at a zero sine phase, so a boat rowed on
        // one side only neither bobs nor tilts.
        float stroke = leftStroke * rightStroke;
        // Bob peaks at 0.02 blocks and pitch at 1.8 degrees, at full stroke; pitch runs 0.8
        // radians ahead of the bob in phase.
        float bob = Mth.sin(state.ageInTicks * 0.35F) * 0.02F * stroke;
        float pitch = Mth.sin(state.ageInTicks * 0.35F + 0.8F) * 1.8F * stroke;

        // The push and pop keep the offset and rotation from affecting anything drawn after this
        // boat.
        poseStack.pushPose();
        poseStack.translate(0.0D, WATERLINE_OFFSET + bob, 0.0D);
        poseStack.mulPose(Axis.XP.rotationDegrees(pitch));
        super.submit(state, poseStack, collector, cameraState);
        poseStack.popPose();
    }

    @Override
    protected EntityModel<BoatRenderState> model() {
        return model;
    }
}
