package io.github.evmefen.travelerslantern.mixin.client.compat;

import io.github.evmefen.travelerslantern.client.EmbeddiumLight;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.embeddedt.embeddium.impl.model.light.data.QuadLightData;
import org.embeddedt.embeddium.impl.model.quad.ModelQuadView;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands Embeddium's computed quad light data to {@link EmbeddiumLight} after each light pipeline's
 * {@code calculate} returns.
 *
 * <p>The targets are optional ({@code @Pseudo}, {@code require = 0}), so a missing pipeline class or method is
 * skipped rather than failing.
 */
@Pseudo
@Mixin(
        targets = {
            "org.embeddedt.embeddium.impl.model.light.smooth.SmoothLightPipeline",
            "org.embeddedt.embeddium.impl.model.light.flat.FlatLightPipeline",
            "org.embeddedt.embeddium.impl.render.chunk.light.ForgeLightPipeline"
        },
        remap = false)
public abstract class EmbeddiumLightPipelineMixin {

    // The parameter list must match calculate's descriptor, four objects and a boolean after the
    // quad. That is the shape MixinPlugin checks for Embeddium mixins.
    @Inject(
            method = "calculate",
            at = @At("RETURN"),
            require = 0,
            remap = false)
    private void travelerslantern$dynamic(
            ModelQuadView quad,
            BlockPos pos,
            QuadLightData out,
            Direction cullFace,
            Direction lightFace,
            boolean shade,
            CallbackInfo ci) {
        // At RETURN, out already holds the pipeline's finished values.
        EmbeddiumLight.apply(quad, pos, out);
    }
}
