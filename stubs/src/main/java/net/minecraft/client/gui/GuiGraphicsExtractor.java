// Stand-in for Minecraft's GUI draw context, which collects what is drawn into a render state.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.state.gui.GuiRenderState;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    protected final GuiRenderState guiRenderState = new GuiRenderState();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    /** What was drawn, one line per call; nothing is rendered here. */
    public final List<String> drawn = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int width, int height, int textureWidth, int textureHeight, int colour) {
        blit(pipeline, texture, x, y, u, v, width, height, width, height, textureWidth, textureHeight, colour);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width,
                     int height, int uWidth, int vHeight, int textureWidth, int textureHeight, int colour) {
        // Only the moved position is recorded; u, v, the region and texture sizes and the pipeline
        // are ignored, though Minecraft uses them to pick the drawn part.
        Vector2f at = pose.transformPosition(x, y, new Vector2f());
        drawn.add(String.format("blit %s at %.1f,%.1f size %d,%d colour %08X", texture, at.x, at.y, width, height, colour));
    }

    public void text(Font font, String text, int x, int y, int colour, boolean shadow) {
        // Records x and y without the pose, and ignores font and shadow, unlike Minecraft, which
        // draws text through the pose.
        drawn.add(String.format("text \"%s\" at %d,%d colour %08X", text, x, y, colour));
    }

    public void fill(int x0, int y0, int x1, int y1, int colour) {
        drawn.add(String.format("fill %d,%d to %d,%d colour %08X", x0, y0, x1, y1, colour));
    }
}
