/*
 * Swaps vanilla's packed terrain light value for the one DynamicLight computes from the level, the
 * position and vanilla's own result.
 */
package io.github.evmefen.travelerslantern.mixin.client;

import io.github.evmefen.travelerslantern.client.DynamicLight;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Raises vanilla's terrain light to the lanterns' dynamic light, for when no Sodium pipeline
 * lights the terrain.
 */
@Mixin(LevelRenderer.class)
public abstract class LevelRendererMixin {
    @Inject(method = "getLightColor(Lnet/minecraft/world/level/BlockAndTintGetter;Lnet/minecraft/core/BlockPos;)I",
            at = @At("RETURN"), cancellable = true)
    private static void travelerslantern$dynamic(BlockAndTintGetter level, BlockPos pos, CallbackInfoReturnable<Integer> cir) {
        // Runs at each return of getLightColor and takes the original value as input, so
        // DynamicLight can keep it or raise it.
        cir.setReturnValue(DynamicLight.lightColor(level, pos, cir.getReturnValueI()));
    }
}
