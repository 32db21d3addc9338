// Stand-in for Minecraft's collected GUI draw state: the elements added this frame.
package net.minecraft.client.renderer.state.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiRenderState {
    private final List<GuiElementRenderState> elements = new ArrayList<>();

    public void addGuiElement(GuiElementRenderState element) {
        elements.add(element);
    }

    public List<GuiElementRenderState> elements() {
        return elements;
    }
}
