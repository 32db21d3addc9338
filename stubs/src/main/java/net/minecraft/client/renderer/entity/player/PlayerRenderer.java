// Stand-in for Minecraft's player renderer: its model and layers; drawing the model itself draws nothing.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> implements RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private final PlayerModel<AbstractClientPlayer> model = new PlayerModel<>();
    public final List<RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>>> layers = new ArrayList<>();

    @Override
    public PlayerModel<AbstractClientPlayer> getModel() {
        return model;
    }

    public boolean addLayer(RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer) {
        return layers.add(layer);
    }

    /** Poses the model for the walk between ticks, then runs each layer with the pose stack at the model's origin. */
    public void render(AbstractClientPlayer player, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light) {
        float amount = player.walkAnimation.speed(), swing = player.walkAnimation.position() - amount * (1 - partialTick);
        model.setupAnim(player, swing, amount);
        // Head yaw and pitch are passed as 0, and the pose stack is not turned or scaled for the
        // body as in Minecraft.
        for (var layer : layers)
            layer.render(poseStack, buffers, light, player, swing, amount, partialTick, player.tickCount + partialTick, 0, 0);
    }
}
