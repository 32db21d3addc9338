// Stand-in for Epic Fight's client player patch: the player's armature.
package yesman.epicfight.client.world.capabilites.entitypatch.player;

import net.minecraft.client.player.AbstractClientPlayer;

import yesman.epicfight.api.model.Armature;

public class AbstractClientPlayerPatch<T extends AbstractClientPlayer> {
    private final Armature armature;

    public AbstractClientPlayerPatch(Armature armature) {
        this.armature = armature;
    }

    public Armature getArmature() {
        return armature;
    }
}
