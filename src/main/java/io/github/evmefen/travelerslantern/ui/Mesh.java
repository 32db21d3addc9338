/*
 * Quads come in through add, each reordered to one winding and tagged with the mean depth of its
 * corners. The draw method optionally sorts them, splits them into runs of adjacent quads that
 * share a texture, fades their colours with the screen alpha, and hands each run to the GUI render
 * state as a Batch. The list is emptied after every draw, so each add-then-draw cycle forms its
 * own layer over earlier ones.
 */
package io.github.evmefen.travelerslantern.ui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.evmefen.profetsettings.Gfx;
import io.github.evmefen.travelerslantern.mixin.client.GuiGraphicsAccessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.navigation.ScreenRectangle;
import net.minecraft.client.gui.render.TextureSetup;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.state.gui.GuiElementRenderState;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2f;
import org.joml.Vector3f;

/**
 * Filled quads with per-vertex colour and UV, optionally depth-sorted, drawn
 * through vanilla's {@code GUI_TEXTURED} pipeline as custom
 * {@link GuiElementRenderState}s, one batch per run of quads sharing a texture.
 */
final class Mesh {
    private record Quad(Identifier tex, float[] x, float[] y, float[] u, float[] v,
                        int[] colour, float depth) {}

    private final List<Quad> quads = new ArrayList<>();

    /** Four corners in either winding order, stored in one consistent winding. */
    void add(Identifier tex, Vector3f[] p, float[] u, float[] v, int[] colour) {
        float area = 0f;
        // Shoelace sum, twice the signed screen area: corners (0,0),(1,0),(1,1),(0,1) give 0+1+1+0
        // = 2, so the order is reversed below to 0,3,2,1.
        for (int i = 0; i < 4; i++) area += p[i].x * p[(i + 1) % 4].y - p[(i + 1) % 4].x * p[i].y;
        float[] qx = new float[4], qy = new float[4], qu = new float[4], qv = new float[4];
        int[] qc = new int[4];
        float depth = 0f;
        for (int i = 0; i < 4; i++) {
            int k = area < 0 ? i : (4 - i) % 4; // flip winding
            qx[i] = p[k].x; qy[i] = p[k].y;
            qu[i] = u[k]; qv[i] = v[k]; qc[i] = colour[k];
            // Mean of the four corner depths, used only as the sort key.
            depth += p[k].z / 4f;
        }
        quads.add(new Quad(tex, qx, qy, qu, qv, qc, depth));
    }

    void draw(Gfx g, int x, int y, int w, int h, boolean sort) {
        // List.sort is stable, so quads of equal depth keep the order they were added in.
        if (sort) quads.sort(Comparator.comparingDouble(Quad::depth)); // farthest (smallest depth) first = painter
        // A copy, so batches keep the pose in effect at this draw.
        Matrix3x2f pose = new Matrix3x2f(g.g.pose());
        // Used as both scissor and bounds, so nothing is drawn outside the given panel.
        ScreenRectangle area = new ScreenRectangle(x, y, w, h).transformMaxBounds(pose);
        int i = 0;
        while (i < quads.size()) {
            Identifier tex = quads.get(i).tex();
            int j = i + 1;
            while (j < quads.size() && quads.get(j).tex().equals(tex)) j++;
            AbstractTexture texture = Minecraft.getInstance().getTextureManager().getTexture(tex);
            // Copied because the sublist view would not survive the clear below; the colours are
            // faded in place, once, since the quads are dropped afterwards.
            List<Quad> run = new ArrayList<>(quads.subList(i, j));
            // Apply the screen's alpha fade to the vertex colours.
            for (Quad q : run) for (int k = 0; k < 4; k++) q.colour()[k] = g.a(q.colour()[k]);
            ((GuiGraphicsAccessor) g.g).travelerslantern$guiState().addGuiElement(
                    new Batch(TextureSetup.singleTexture(texture.getTextureView(), texture.getSampler()),
                            run, pose, area));
            i = j;
        }
        // Leaves the mesh empty for the next layer's quads.
        quads.clear();
    }

    private record Batch(TextureSetup textureSetup, List<Quad> quads,
                         Matrix3x2f pose, ScreenRectangle area) implements GuiElementRenderState {
        @Override
        public void buildVertices(VertexConsumer out) {
            for (Quad q : quads) for (int i = 0; i < 4; i++)
                out.addVertexWith2DPose(pose, q.x()[i], q.y()[i])
                        .setUv(q.u()[i], q.v()[i]).setColor(q.colour()[i]);
        }

        @Override
        public RenderPipeline pipeline() {
            return RenderPipelines.GUI_TEXTURED;
        }

        @Override
        public ScreenRectangle scissorArea() {
            return area;
        }

        @Override
        public ScreenRectangle bounds() {
            return area;
        }
    }
}
