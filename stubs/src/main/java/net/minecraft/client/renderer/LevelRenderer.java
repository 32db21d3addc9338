// Stand-in for Minecraft's terrain renderer: the packed light lookup and the sections marked for redrawing.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.LightLayer;

public class LevelRenderer {
    /** How many times terrain was marked for redrawing. */
    public int dirtied;

    /** Block light in sixteenths in the low half, sky light in the high half. */
    public static int getLightColor(BlockAndTintGetter level, BlockPos pos) {
        return level.getBrightness(LightLayer.BLOCK, pos) << 4 | level.getBrightness(LightLayer.SKY, pos) << 20;
    }

    public void setBlocksDirty(int x0, int y0, int z0, int x1, int y1, int z1) {
        // Only counts calls and ignores the bounds, where Minecraft marks those sections for
        // rebuilding.
        dirtied++;
    }
}
