// Stand-in for one GUI element to draw.
package net.minecraft.client.renderer.state.gui;

public interface GuiElementRenderState {}
