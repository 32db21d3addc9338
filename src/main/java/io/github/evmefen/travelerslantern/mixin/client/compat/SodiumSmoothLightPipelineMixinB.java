/*
 * The smooth-pipeline hook for a calculate that takes two booleans after the light face instead of
 * a face and a boolean.
 */
package io.github.evmefen.travelerslantern.mixin.client.compat;

import io.github.evmefen.travelerslantern.client.SodiumLight;

import net.caffeinemc.mods.sodium.client.model.light.data.QuadLightData;
import net.caffeinemc.mods.sodium.client.model.quad.ModelQuadView;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands Sodium's smooth pipeline's computed quad light data to {@link SodiumLight} after {@code calculate}
 * returns; {@link io.github.evmefen.travelerslantern.mixin.MixinPlugin} applies it only where
 * {@code calculate} has this parameter list.
 */
@Pseudo
@Mixin(targets = "net.caffeinemc.mods.sodium.client.model.light.smooth.SmoothLightPipeline", remap = false)
public abstract class SodiumSmoothLightPipelineMixinB {
    /**
     * The parameters beyond quad, pos and out are only there to match the signature. require = 0
     * lets this variant stay unapplied when the other one fits, and remap = false keeps Sodium's
     * unmapped method name.
     */
    @Inject(method = "calculate", at = @At("RETURN"), require = 0, remap = false)
    private void travelerslantern$dynamic(ModelQuadView quad, BlockPos pos, QuadLightData out, Direction cullFace, Direction lightFace, boolean shade, boolean enhanced, CallbackInfo ci) {
        SodiumLight.apply(quad, pos, out);
    }
}
