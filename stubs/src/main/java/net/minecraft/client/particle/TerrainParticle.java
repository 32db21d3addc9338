// Stand-in for Minecraft's block crumb particle.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class TerrainParticle extends Particle {
    public final BlockState state;

    public TerrainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, BlockState state, BlockPos pos) {
        // Level and pos are ignored; Minecraft uses them for sprite and tint.
        super(x, y, z, xd, yd, zd);
        this.state = state;
    }
}
