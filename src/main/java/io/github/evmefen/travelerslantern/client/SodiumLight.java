/*
 * Passes a Sodium quad's four corners and block position to QuadLight along with the lm array,
 * reading the corners through one Reader. Which Reader is used is fixed once in the static
 * initializer by checking whether ModelQuadView has the sodium$getX accessor, so apply does no
 * lookup per quad.
 */
package io.github.evmefen.travelerslantern.client;

import net.caffeinemc.mods.sodium.client.model.light.data.QuadLightData;
import net.caffeinemc.mods.sodium.client.model.quad.ModelQuadView;
import net.minecraft.core.BlockPos;

/**
 * Some Sodium versions name the quad accessors with a {@code sodium$} prefix; which
 * form exists is checked once, not per quad.
 */
public final class SodiumLight {
    private interface Reader {
        float x(ModelQuadView q, int v);
        float y(ModelQuadView q, int v);
        float z(ModelQuadView q, int v);
    }

    private static final Reader READER;
    static {
        boolean prefixed;
        // Any Throwable, not only NoSuchMethodException, picks the plain getX form.
        try { ModelQuadView.class.getMethod("sodium$getX", int.class); prefixed = true; }
        catch (Throwable t) { prefixed = false; }
        // Only the selected Reader is ever created, so the accessor form that is missing is never
        // called.
        READER = prefixed
                ? new Reader() { public float x(ModelQuadView q, int v) { return q.sodium$getX(v); } public float y(ModelQuadView q, int v) { return q.sodium$getY(v); } public float z(ModelQuadView q, int v) { return q.sodium$getZ(v); } }
                : new Reader() { public float x(ModelQuadView q, int v) { return q.getX(v); } public float y(ModelQuadView q, int v) { return q.getY(v); } public float z(ModelQuadView q, int v) { return q.getZ(v); } };
    }

    private SodiumLight() {}

    public static void apply(ModelQuadView quad, BlockPos pos, QuadLightData out) {
        // Returns before touching the quad, leaving out.lm unchanged.
        if (!DynamicLight.active()) {
            return;
        }

        Reader r = READER;
        // Corners go in vertex order 0 to 3, each as x, y, z.
        QuadLight.apply(out.lm, pos,
                r.x(quad, 0), r.y(quad, 0), r.z(quad, 0),
                r.x(quad, 1), r.y(quad, 1), r.z(quad, 1),
                r.x(quad, 2), r.y(quad, 2), r.z(quad, 2),
                r.x(quad, 3), r.y(quad, 3), r.z(quad, 3));
    }
}
