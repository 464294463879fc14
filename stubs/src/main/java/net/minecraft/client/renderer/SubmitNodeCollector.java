// Stand-in for Minecraft's renderer: collects the models submitted for a frame (nothing is drawn).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.client.model.EntityModel;
import net.minecraft.resources.Identifier;

public class SubmitNodeCollector {
    public record Submitted(EntityModel<?> model, Identifier texture, Matrix4f pose) {
    }

    private final List<Submitted> submitted = new ArrayList<>();

    /**
     * Takes no light, overlay or render type, which the game's submitModel is also given.
     */
    public <S> void submitModel(EntityModel<S> model, S state, com.mojang.blaze3d.vertex.PoseStack poseStack, Identifier texture) {
        model.setupAnim(state);
        submitted.add(new Submitted(model, texture, new Matrix4f(poseStack.last())));
    }

    public List<Submitted> submitted() {
        return submitted;
    }
}
