// Stand-in for the settings library's drawing helper: the game's draw context with the screen's fade.
package io.github.evmefen.profetsettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public final class Gfx {
    public final GuiGraphicsExtractor g;
    /** 0 to 1, multiplied into every colour's alpha. */
    private final float alpha;

    public Gfx(GuiGraphicsExtractor g, float alpha) {
        this.g = g;
        this.alpha = alpha;
    }

    public void pushTranslate(float x, float y) {
        g.pose().pushMatrix().translate(x, y);
    }

    public void pop() {
        g.pose().popMatrix();
    }

    public int a(int argb) {
        return Math.round((argb >>> 24) * alpha) << 24 | argb & 0xFFFFFF;
    }

    /** Text in the game's font. */
    public void vanilla(String text, int x, int y, int colour, boolean shadow) {
        g.text(Minecraft.getInstance().font, text, x, y, a(colour), shadow);
    }

    public int vanillaWidth(String text) {
        return Minecraft.getInstance().font.width(text);
    }
}
