/*
 * Bridges DynamicLight into packed vertex light. apply samples the dynamic light at each corner of
 * a quad, and raise merges it into the block part of each packed value.
 */
package io.github.evmefen.travelerslantern.client;

import net.minecraft.core.BlockPos;

/** Raises a quad's per-corner light values to the dynamic light at each corner. */
public final class QuadLight {
    private QuadLight() {}

    /**
     * {@code lm} holds the four corners' packed light (block light in the low 16 bits, in
     * sixteenths); the corners are given relative to the block at {@code pos}.
     */
    public static void apply(int[] lm, BlockPos pos,
            float x0, float y0, float z0, float x1, float y1, float z1,
            float x2, float y2, float z2, float x3, float y3, float z3) {
        float[] c = {x0, y0, z0, x1, y1, z1, x2, y2, z2, x3, y3, z3};
        // Corner i's offsets sit at c[3i..3i+2]; adding pos turns them into world points.
        for (int i = 0; i < 4; i++)
            lm[i] = raise(lm[i], DynamicLight.at(pos.getX() + c[3 * i], pos.getY() + c[3 * i + 1], pos.getZ() + c[3 * i + 2]));
    }

    /** The packed light with its block part raised to {@code level} (0..15); a brighter one stays. */
    static int raise(int packed, float level) {
        // The level is scaled to sixteenths and capped at 240 (15 × 16). For example, 9.5 gives
        // 152, used only if the existing block part is lower. The sky part in the high bits is
        // always kept.
        int block = packed & 0xFFFF, dynamic = Math.min(240, Math.round(level * 16));
        return dynamic > block ? (packed & 0xFFFF0000) | dynamic : packed;
    }
}
