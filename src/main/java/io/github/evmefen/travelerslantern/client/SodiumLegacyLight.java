package io.github.evmefen.travelerslantern.client;

import me.jellysquid.mods.sodium.client.model.light.data.QuadLightData;
import me.jellysquid.mods.sodium.client.model.quad.ModelQuadView;

import net.minecraft.core.BlockPos;

/** Adds the lantern's dynamic light to the quad light data of Sodium's older package layout. */
public final class SodiumLegacyLight {
    private SodiumLegacyLight() {}

    public static void apply(ModelQuadView q, BlockPos pos, QuadLightData out) {
        if (!DynamicLight.active()) return;
        QuadLight.apply(out.lm, pos,
                q.getX(0), q.getY(0), q.getZ(0),
                q.getX(1), q.getY(1), q.getZ(1),
                q.getX(2), q.getY(2), q.getZ(2),
                q.getX(3), q.getY(3), q.getZ(3));
    }
}
