// Stand-in for Minecraft's player model: the parts the belt hangs from, posed by the walk.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> {
    public final ModelPart body = new ModelPart(0, 0, 0);
    public final ModelPart leftLeg = new ModelPart(1.9f, 12, 0);
    public final ModelPart rightLeg = new ModelPart(-1.9f, 12, 0);

    /** Legs swing against each other with the walk, as the game poses them. */
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount) {
        // Crouching leans the body forward.
        body.xRot = entity instanceof net.minecraft.world.entity.player.Player p && p.isCrouching() ? 0.5f : 0f;
        rightLeg.xRot = (float) Math.cos(limbSwing * 0.6662f) * 1.4f * limbSwingAmount;
        leftLeg.xRot = (float) Math.cos(limbSwing * 0.6662f + Math.PI) * 1.4f * limbSwingAmount;
    }
}
