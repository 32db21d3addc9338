// Stand-in for Epic Fight's patched layer: draws a vanilla layer over the animated armature.
package yesman.epicfight.client.renderer.patched.layer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public abstract class PatchedLayer<E, T, M, L> {
    protected abstract void renderLayer(T patch, E entity, L layer, PoseStack poseStack, MultiBufferSource buffer, int light,
            OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partial);

    /** Epic Fight's renderer calls this in place of the vanilla layer. */
    public void render(T patch, E entity, L layer, PoseStack poseStack, MultiBufferSource buffer, int light,
            OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partial) {
        renderLayer(patch, entity, layer, poseStack, buffer, light, poses, bob, yRot, xRot, partial);
    }
}
