/*
 * Covers Sodium's older package layout by targeting both its smooth and flat pipelines from one
 * class, and hands their filled quad light data to SodiumLegacyLight.
 */
package io.github.evmefen.travelerslantern.mixin.client.compat;

import io.github.evmefen.travelerslantern.client.SodiumLegacyLight;

import me.jellysquid.mods.sodium.client.model.light.data.QuadLightData;
import me.jellysquid.mods.sodium.client.model.quad.ModelQuadView;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands the older Sodium layout's computed quad light data to {@link SodiumLegacyLight} after each
 * light pipeline's {@code calculate} returns.
 */
@Pseudo
@Mixin(
        targets = {
            "me.jellysquid.mods.sodium.client.model.light.smooth.SmoothLightPipeline",
            "me.jellysquid.mods.sodium.client.model.light.flat.FlatLightPipeline"
        },
        remap = false)
public abstract class SodiumLegacyLightPipelineMixin {
    // One injector applies to both target classes, since both share this calculate signature.
    // require = 0 and @Pseudo keep things working when the old layout or the method is absent, and
    // remap = false leaves Sodium's names unmapped.
    @Inject(method = "calculate", at = @At("RETURN"), require = 0, remap = false)
    private void travelerslantern$dynamic(ModelQuadView quad, BlockPos pos, QuadLightData out, Direction cullFace,
            Direction lightFace, boolean shade, CallbackInfo ci) {
        SodiumLegacyLight.apply(quad, pos, out);
    }
}
