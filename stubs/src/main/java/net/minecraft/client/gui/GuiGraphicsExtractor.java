// Stand-in for Minecraft's GUI draw context, which collects what is drawn into a render state.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.state.gui.GuiRenderState;

public class GuiGraphicsExtractor {
    protected final GuiRenderState guiRenderState = new GuiRenderState();
}
