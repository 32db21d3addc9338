// Stand-in for Minecraft's client-side player: a player with a skin.
package net.minecraft.client.player;

import net.minecraft.client.resources.SkinManager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerSkin;
import net.minecraft.world.level.Level;

public abstract class AbstractClientPlayer extends Player {
    /**
     * Fixed until set; the game reads it from player info.
     */
    private PlayerSkin skin = SkinManager.DEFAULT;

    protected AbstractClientPlayer(Level level, String name) {
        super(level, name);
    }

    public PlayerSkin getSkin() {
        return skin;
    }

    public void setSkin(PlayerSkin skin) {
        this.skin = skin;
    }
}
