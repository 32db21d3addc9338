/*
 * Lets other code read a GuiGraphicsExtractor's guiRenderState field by casting it to this
 * interface, whose getter Mixin implements.
 */
package io.github.evmefen.travelerslantern.mixin.client;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.state.gui.GuiRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the render state behind an extraction context.
 */
@Mixin(GuiGraphicsExtractor.class)
public interface GuiGraphicsAccessor {
    /**
     * The mod-id prefix keeps this getter's name apart from the target class's own methods.
     */
    @Accessor("guiRenderState")
    GuiRenderState travelerslantern$guiState();
}
