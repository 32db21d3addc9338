/*
 * Draws the belt lantern from `BeltLayer` inside Epic Fight's patched player renderer. `install`
 * listens for `PatchedRenderersEvent.Modify` and adds the layer only when the player renderer is a
 * `PPlayerRenderer`. `renderLayer` captures the poses of the model's body and two leg parts,
 * resets them, and applies the animated joint matrix. It then lifts and flips the pose stack and
 * delegates drawing to `BeltLayer.m_6494_`. Afterwards it restores the pose stack and the captured
 * part poses, so other layers see the model as it was.
 */
package io.github.evmefen.travelerslantern.platform.forge;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.evmefen.travelerslantern.TravelersLantern;
import io.github.evmefen.travelerslantern.client.BeltLayer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.IEventBus;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.utils.math.MathUtils;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.client.renderer.patched.entity.PPlayerRenderer;
import yesman.epicfight.client.renderer.patched.layer.PatchedLayer;
import yesman.epicfight.client.world.capabilites.entitypatch.player.AbstractClientPlayerPatch;

/**
 * Draws the belt lantern inside Epic Fight's patched player renderer,
 * transformed by the patch's Torso joint (or Root when there is none) so it
 * follows the current animation.
 */
final class EpicFightBelt extends PatchedLayer<AbstractClientPlayer, AbstractClientPlayerPatch<AbstractClientPlayer>, PlayerModel<AbstractClientPlayer>, BeltLayer> {

    /**
     * Vertical offset applied after the joint transform and before the flip of the x and y axes.
     */
    private static final float LAYER_HEIGHT = 0.75F;

    /** Adds this layer to Epic Fight's player renderer when its patched renderers are set up. */
    static void install(IEventBus modBus) {
        modBus.addListener((PatchedRenderersEvent.Modify event) -> {
            var entityRenderer = event.get(EntityType.f_20532_);
            if (entityRenderer instanceof PPlayerRenderer r)
                r.addPatchedLayerAlways(BeltLayer.class, new EpicFightBelt());
        });
        TravelersLantern.LOG.info("Traveler's Lantern: following Epic Fight's body");
    }

    @Override
    protected void renderLayer(AbstractClientPlayerPatch<AbstractClientPlayer> patch,
                               AbstractClientPlayer player, BeltLayer layer,
                               PoseStack poseStack, MultiBufferSource buffer, int light,
                               OpenMatrix4f[] poses, float bob, float yRot, float xRot, float partial) {
        // Returns before any part or pose-stack change, so nothing needs restoring on this path.
        if (layer == null) return;
        Joint torso = patch.getArmature().searchJointByName("Torso");
        Joint root = patch.getArmature().searchJointByName("Root");
        PlayerModel<AbstractClientPlayer> m = layer.m_117386_();

        // Poses are captured before `m_233569_` resets the parts and are put back with `m_171322_`
        // at the end; dropping the restore would leave the reset parts for later renderers.
        PartPose body = m.f_102810_.m_171308_();
        PartPose leftLeg = m.f_102814_.m_171308_();
        PartPose rightLeg = m.f_102813_.m_171308_();
        m.f_102810_.m_233569_();
        m.f_102814_.m_233569_();
        m.f_102813_.m_233569_();

        poseStack.m_85836_();

        // With a Torso joint, its animated pose is followed by the inverse of its local transform.
        // With only Root, the pose alone is applied. With neither, only the lift and flip below
        // act. `poses` is indexed by joint id.
        if (torso != null) {
            MathUtils.mulStack(poseStack, poses[torso.getId()]);
            MathUtils.mulStack(poseStack,
                OpenMatrix4f.invert(torso.getLocalTransform(), null));
        } else if (root != null) {
            MathUtils.mulStack(poseStack, poses[root.getId()]);
        }

        // lift to the layer's height and flip into model space
        poseStack.m_252880_(0.0F, LAYER_HEIGHT, 0.0F);
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        layer.m_6494_(poseStack, buffer, light, player,
                player.f_267362_.m_267756_(), player.f_267362_.m_267731_(),
                partial, bob, yRot, xRot);

        // Pairs with the `m_85836_` call above, so the joint, lift and flip transforms do not leak
        // into other layers.
        poseStack.m_85849_();

        m.f_102810_.m_171322_(body);
        m.f_102814_.m_171322_(leftLeg);
        m.f_102813_.m_171322_(rightLeg);
    }
}
