/*
 * Feeds the four corner positions of an Embeddium quad, vertices 0 to 3 in order, together with
 * the block position, into QuadLight along with the quad's lm array.
 */
package io.github.evmefen.travelerslantern.client;

import net.minecraft.core.BlockPos;

import org.embeddedt.embeddium.impl.model.light.data.QuadLightData;
import org.embeddedt.embeddium.impl.model.quad.ModelQuadView;

/** Adds the lantern's dynamic light to Embeddium's per-corner quad light data. */
public final class EmbeddiumLight {
    private EmbeddiumLight() {}

    public static void apply(ModelQuadView q, BlockPos pos, QuadLightData out) {
        // When dynamic light is off the quad is not read and out.lm is left as it came in.
        if (!DynamicLight.active()) return;
        QuadLight.apply(out.lm, pos,
                q.getX(0), q.getY(0), q.getZ(0),
                q.getX(1), q.getY(1), q.getZ(1),
                q.getX(2), q.getY(2), q.getZ(2),
                q.getX(3), q.getY(3), q.getZ(3));
    }
}
