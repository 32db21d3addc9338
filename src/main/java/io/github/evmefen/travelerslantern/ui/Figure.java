package io.github.evmefen.travelerslantern.ui;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.entity.player.PlayerModelType;
import net.minecraft.world.entity.player.PlayerSkin;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The vanilla player model in the local player's skin: six parts, each drawn
 * as an inner layer and an outer layer inflated by the part's lift, one quad
 * per skin texel, with flat per-face shading tinted by the given light.
 */
final class Figure {
    /** Part box in model pixels, with its inner and outer layer UV origins. */
    private record Part(int part, float x, float y, float z, int w, int h, int d,
                        int u, int v, int ou, int ov, float lift) {}

    /**
     * Built once on first need, and consulted only while there is no player.
     */
    private static Supplier<PlayerSkin> lookup;

    private Figure() {}

    static PlayerSkin skin() {
        Minecraft mc = Minecraft.getInstance();
        // An in-world player's own skin takes precedence over the profile lookup.
        if (mc.player != null) return mc.player.getSkin();
        if (lookup == null) lookup = mc.getSkinManager().createLookup(mc.getGameProfile(), false);
        return lookup.get();
    }

    static void add(Mesh mesh, Cam cam, Matrix4f toWorld, Matrix4f[] pose, float[] light) {
        PlayerSkin skin = skin();
        boolean slim = skin.model() == PlayerModelType.SLIM;
        Identifier tex = skin.body().texturePath();
        // Slim arms are 3 model pixels wide instead of 4, and the slim right arm starts one pixel
        // further in.
        int arm = slim ? 3 : 4;
        // Indices into pose: head, body, right arm, left arm, right leg, left leg.
        Part[] parts = {
                new Part(0, -4, -8, -4, 8, 8, 8, 0, 0, 32, 0, 0.55f),
                new Part(1, -4, 0, -2, 8, 12, 4, 16, 16, 16, 32, 0.35f),
                new Part(2, slim ? -2 : -3, -2, -2, arm, 12, 4, 40, 16, 40, 32, 0.35f),
                new Part(3, -1, -2, -2, arm, 12, 4, 32, 48, 48, 48, 0.35f),
                new Part(4, -2, 0, -2, 4, 12, 4, 0, 16, 0, 32, 0.35f),
                new Part(5, -2, 0, -2, 4, 12, 4, 16, 48, 0, 48, 0.35f)
        };
        for (Part p : parts) {
            // Part pose first, then model to world.
            Matrix4f m = new Matrix4f(toWorld).mul(pose[p.part()]);
            // The inner layer has no lift, so its back faces are culled outright.
            layer(mesh, cam, tex, m, p, p.u(), p.v(), 0f, light);
            layer(mesh, cam, tex, m, p, p.ou(), p.ov(), p.lift(), light);
        }
    }

    private static void layer(Mesh mesh, Cam cam, Identifier tex, Matrix4f m,
                              Part p, int u, int v, float lift, float[] light) {
        float x0 = p.x(), y0 = p.y(), z0 = p.z();
        float x1 = x0 + p.w(), y1 = y0 + p.h(), z1 = z0 + p.d();
        int w = p.w(), h = p.h(), d = p.d();
        // UV origins follow the skin layout. For the head (u 0, v 0, d 8), the front sits at texel
        // (8, 8) and is 8 by 8. Top faces are shaded 1.00, bottoms 0.6 and sides in between.
        face(mesh, cam, tex, m, p, lift, light, v3(x0, y0, z0), v3(w, 0, 0), v3(0, h, 0), v3(0, 0, -1), u + d, v + d, w, h, 0.92f);
        face(mesh, cam, tex, m, p, lift, light, v3(x1, y0, z1), v3(-w, 0, 0), v3(0, h, 0), v3(0, 0, 1), u + 2 * d + w, v + d, w, h, 0.72f);
        face(mesh, cam, tex, m, p, lift, light, v3(x0, y0, z1), v3(0, 0, -d), v3(0, h, 0), v3(-1, 0, 0), u, v + d, d, h, 0.78f);
        face(mesh, cam, tex, m, p, lift, light, v3(x1, y0, z0), v3(0, 0, d), v3(0, h, 0), v3(1, 0, 0), u + d + w, v + d, d, h, 0.78f);
        face(mesh, cam, tex, m, p, lift, light, v3(x0, y0, z1), v3(w, 0, 0), v3(0, 0, -d), v3(0, -1, 0), u + d, v, w, d, 1.00f);
        face(mesh, cam, tex, m, p, lift, light, v3(x0, y1, z1), v3(w, 0, 0), v3(0, 0, -d), v3(0, 1, 0), u + d + w, v, w, d, 0.6f);
    }

    private static Vector3f v3(float x, float y, float z) {
        return new Vector3f(x, y, z);
    }

    /** One part face, split into one quad per skin texel. Corners are scaled
     * about the part centre by the lift, so the outer layer stands off the
     * inner one; outer layer texels also get side walls facing the camera. */
    private static void face(Mesh mesh, Cam cam, Identifier tex, Matrix4f m, Part p, float lift,
                            float[] light, Vector3f o, Vector3f du, Vector3f dv,
                            Vector3f n, int su, int sv, int sw, int sh, float shade) {
        // Normals are taken to world space before the facing test.
        boolean front = cam.faces(m.transformDirection(n, new Vector3f()));
        // Outer layer faces turned away are kept, because their texel side walls can still face
        // the camera.
        if (!front && lift == 0f) return;
        Vector3f centre = v3(p.x() + p.w() / 2f, p.y() + p.h() / 2f, p.z() + p.d() / 2f);
        // Per-axis scale that moves each face out by exactly the lift. For the head, with w 8 and
        // lift 0.55, the factor is 1.1375, so the half width grows from 4 to 4.55.
        Vector3f grow = v3(1f + 2f * lift / p.w(), 1f + 2f * lift / p.h(), 1f + 2f * lift / p.d());
        for (int j = 0; j < sh; j++) {
            for (int i = 0; i < sw; i++) {
                Vector3f[] b = {
                        corner(o, du, dv, i / (float) sw, j / (float) sh, centre, grow),
                        corner(o, du, dv, i / (float) sw, (j + 1f) / sh, centre, grow),
                        corner(o, du, dv, (i + 1f) / sw, (j + 1f) / sh, centre, grow),
                        corner(o, du, dv, (i + 1f) / sw, j / (float) sh, centre, grow)
                };
                // Samples the texel centre on the 64 by 64 skin, so the quad takes one flat texel
                // colour without bleeding into its neighbour.
                float tu = (su + i + 0.5f) / 64f;
                float tv = (sv + j + 0.5f) / 64f;
                if (front) quad(mesh, cam, tex, m, b, tu, tv, shade, light);
                // Side walls of the texel, extruded inwards along the face
                // normal by the lift, drawn darker where they face the camera.
                if (lift != 0f) {
                    // Texel centre, as the midpoint of one diagonal.
                    Vector3f middle = new Vector3f(b[0]).add(b[2]).mul(0.5f);
                    for (int e = 0; e < 4; e++) {
                        Vector3f a = b[e], bb = b[(e + 1) % 4];
                        // Points from the centre out across edge e within the face plane. A wall
                        // is drawn only where that direction faces the camera.
                        Vector3f out = new Vector3f(a).add(bb).mul(0.5f).sub(middle);
                        if (cam.faces(m.transformDirection(out))) {
                            // n is in model space, so the wall reaches inwards by the lift, back
                            // towards the inner layer.
                            Vector3f down = new Vector3f(n).mul(-lift);
                            quad(mesh, cam, tex, m, new Vector3f[]{a, bb, new Vector3f(bb).add(down),
                                    new Vector3f(a).add(down)}, tu, tv, shade * 0.68f, light);
                        }
                    }
                }
            }
        }
    }

    /** Point at {@code (a, b)} across the face, scaled about the part centre. */
    private static Vector3f corner(Vector3f o, Vector3f du, Vector3f dv, float a, float b, Vector3f centre, Vector3f grow) {
        // o + du·a + dv·b.
        Vector3f q = new Vector3f(o).add(du.x * a + dv.x * b, du.y * a + dv.y * b, du.z * a + dv.z * b);
        return q.sub(centre).mul(grow).add(centre);
    }

    private static void quad(Mesh mesh, Cam cam, Identifier tex, Matrix4f m,
                             Vector3f[] model, float u, float v, float shade, float[] light) {
        Vector3f[] s = new Vector3f[4];
        for (int i = 0; i < 4; i++) {
            // Model pixels to blocks.
            s[i] = cam.project(m.transformPosition(new Vector3f(model[i]).div(16f)));
        }
        // Light tint times face shade, clamped per channel.
        int c = ARGB.colorFromFloat(1f, Math.min(1f, light[0] * shade),
                Math.min(1f, light[1] * shade), Math.min(1f, light[2] * shade));
        // All four corners share one UV and one colour, so each quad is a single flat texel.
        mesh.add(tex, s, new float[]{u, u, u, u}, new float[]{v, v, v, v}, new int[]{c, c, c, c});
    }
}
