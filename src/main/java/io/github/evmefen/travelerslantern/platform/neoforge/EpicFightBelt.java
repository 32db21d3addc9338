/*
 * Attaches an extra player render layer through Epic Fight so the lantern belt follows Epic
 * Fight's animated skeleton rather than the vanilla model pose. Calling install registers a
 * listener, and the layer is added only when Epic Fight later fires its renderer-modification
 * event. Each frame, renderLayer moves the pose stack onto the torso joint, or the root joint if
 * there is no torso, and then hands drawing to BeltLayer. The parent PlayerModel's body and leg
 * parts are shared with other layers, so their poses are saved and restored around every draw.
 */
package io.github.evmefen.travelerslantern.platform.neoforge;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.evmefen.travelerslantern.TravelersLantern;
import io.github.evmefen.travelerslantern.client.BeltLayer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.client.event.EpicFightClientEventHooks;
import yesman.epicfight.api.client.event.types.registry.RegisterPatchedRenderersEvent;
import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.entity.PPlayerRenderer;
import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

/**
 * Keeps the lantern following Epic Fight's animated body while Epic Fight is installed, by
 * registering a patched layer for {@link BeltLayer} on Epic Fight's player renderer.
 */
final class EpicFightBelt extends PatchedLayer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>,
        PlayerModel<AbstractClientPlayer>, BeltLayer> {
    /** Vertical offset applied before flipping into model space. */
    private static final float LAYER_HEIGHT = 0.75F;

    /**
     * Only registers the listener, so the log line is written at that point, even if no player
     * renderer is ever patched.
     */
    static void install() {
        EpicFightClientEventHooks.Registry.MODIFY_PATCHED_ENTITY.registerEvent(rawEvent -> {
            // The cast through Object treats the listener's raw argument as the modify-entity
            // event, so any other event type would fail here with a ClassCastException.
            RegisterPatchedRenderersEvent.ModifyEntity event = (RegisterPatchedRenderersEvent.ModifyEntity) (Object) rawEvent;
            PatchedEntityRenderer renderer = event.get(EntityType.PLAYER);

            // A renderer that is null or of another type fails this check and is left unchanged.
            if (renderer instanceof PPlayerRenderer playerRenderer) {
                playerRenderer.addPatchedLayerAlways(BeltLayer.class, new EpicFightBelt());
            }
        });
        TravelersLantern.LOG.info("Traveler's Lantern: following Epic Fight's body");
    }

    @Override
    protected void renderLayer(AbstractClientPlayerPatch<AbstractClientPlayer> patch, AbstractClientPlayer player,
            BeltLayer layer, PoseStack poseStack, MultiBufferSource buffer, int light,
            OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partial) {
        if (layer == null) {
            return;
        }
        // Either lookup can return null if the armature has no joint with that name, which the
        // branches below handle.
        Joint torso = patch.getArmature().searchJointByName("Torso");
        Joint root = patch.getArmature().searchJointByName("Root");
        PlayerModel<AbstractClientPlayer> m = layer.getParentModel();

        // Reset the parts the layer reads from, restoring them after rendering.
        PartPose body = m.body.storePose();
        PartPose leftLeg = m.leftLeg.storePose();
        PartPose rightLeg = m.rightLeg.storePose();
        // The parts go back to their rest pose, so the vanilla limb angles are not stacked on top
        // of the armature transform.
        m.body.resetPose();
        m.leftLeg.resetPose();
        m.rightLeg.resetPose();
        // This push pairs with the pop below, keeping these transforms away from the layers drawn
        // after this one.
        poseStack.pushPose();

        if (torso != null) {
            // Apply the animated torso pose, then undo the joint's local rest transform.
            MathUtils.mulStack(poseStack, poses[torso.getId()]);
            MathUtils.mulStack(poseStack, OpenMatrix4f.invert(torso.getLocalTransform(), null));
        } else if (root != null) {
            MathUtils.mulStack(poseStack, poses[root.getId()]);
        }
        poseStack.translate(0.0F, LAYER_HEIGHT, 0.0F);
        // Scaling by -1 on both X and Y is the same as a 180-degree turn about Z, so the Y axis
        // points down as in model space and face winding stays the same.
        poseStack.scale(-1.0F, -1.0F, 1.0F);
        layer.render(poseStack, buffer, light, player, player.walkAnimation.position(),
                player.walkAnimation.speed(), partial, bob, yRot, xRot);
        poseStack.popPose();
        // Poses are restored only after the pop, so later layers read the original part angles.
        m.body.loadPose(body);
        m.leftLeg.loadPose(leftLeg);
        m.rightLeg.loadPose(rightLeg);
    }

}
