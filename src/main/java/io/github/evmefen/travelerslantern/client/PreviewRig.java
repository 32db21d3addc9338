package io.github.evmefen.travelerslantern.client;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Bakes the belt lantern's swing for the settings previews by feeding a walking
 * path through the same swing simulation the world uses.
 */
public final class PreviewRig {
    public record Move(double x, double z, float yaw, double walked, float amount) {}
    public interface Path { Move at(double t); }
    public record Frame(Move move, Matrix4f lantern, Vector3f weight, float bump) {}

    private PreviewRig() {}

    public static final int FPS = 60;
    private static final float SPEED = 0.86f;
    public static final double STRIDE = 0.5483360331301096;

    /** The world's avatar yaw flip, with the scale the renderer gives the player. */
    public static Matrix4f toWorld(float yaw) {
        return new Matrix4f().rotateY((float) Math.toRadians(180f - yaw))
                .scale(-1, -1, 1).scale(15f / 16f).translate(0, -1.501f, 0);
    }

    public static Matrix4f[] pose(Move m) {
        // Walk phase in radians, e.g. walked 1.0 gives 1 × 20 × 0.86 × 0.6662 ≈ 11.46.
        double phase = m.walked() * 20.0 * SPEED * 0.6662;
        float amp = SPEED * m.amount();
        // cos(x + π) = −cos x, so paired limbs swing against each other.
        float a = (float) Math.cos(phase), b = (float) Math.cos(phase + Math.PI);
        return new Matrix4f[] {
                part(0, 0, 0, 0), part(0, 0, 0, 0), // head and body stay still
                part(-5, 2, 0, b * amp), part(5, 2, 0, a * amp), // arms hang from the shoulders
                part(-1.9f, 12, 0, a * 1.4f * amp), part(1.9f, 12, 0, b * 1.4f * amp)
        };
    }

    private static Matrix4f part(float x, float y, float z, float pitch) {
        // Offsets are in model pixels; dividing by 16 gives blocks.
        return new Matrix4f().translate(x / 16f, y / 16f, z / 16f).rotateX(pitch);
    }

    /** The frame at time {@code ms}, interpolating between the two frames around it. */
    public static Frame sample(Frame[] frames, double ms, double walked) {
        // Frame position at 60 fps, e.g. ms 25 gives at 1.5, so i is 1 and f is 0.5. Frames must
        // be non-empty; indices wrap with %.
        double at = ms * FPS / 1000.0;
        int i = (int) at;
        float f = (float) (at - i);
        Frame a = frames[i % frames.length];
        Frame b = frames[(i + 1) % frames.length];

        // When the next frame wraps to the start of the loop, it is one loop further along.
        Move m = a.move(), n = b.move();
        // Adding one loop's distance keeps walked rising across the wrap instead of jumping back
        // to the start value.
        double ahead = ((i + 1) % frames.length == 0) ? walked : 0;
        // E.g. yaw 350 to 10: (−340 + 540) % 360 − 180 = 20, a 20° turn rather than −340°.
        float dYaw = ((n.yaw() - m.yaw()) % 360f + 540f) % 360f - 180f; // shortest way around
        Move move = new Move(m.x() + (n.x() - m.x()) * f, m.z() + (n.z() - m.z()) * f,
                m.yaw() + dYaw * f, m.walked() + (n.walked() + ahead - m.walked()) * f,
                m.amount() + (n.amount() - m.amount()) * f);

        // The bump is taken from the earlier frame, not interpolated.
        return new Frame(move, a.lantern().lerp(b.lantern(), f, new Matrix4f()),
                a.weight().lerp(b.weight(), f, new Vector3f()), a.bump());
    }

    /**
     * Bakes one period of frames; the swing first runs through two earlier periods
     * so it has settled when recording starts.
     */
    public static Frame[] bake(Path path, double period, boolean left) {
        // E.g. a period of 2.5 s gives 150 frames. loop is the distance walked over one period.
        int n = (int) Math.round(period * FPS);
        double loop = path.at(period).walked();
        Swing swing = Swing.preview();
        Frame[] out = new Frame[n];
        // +1 for the left hip and −1 for the right; it sets the hook offset and is passed to the
        // swing.
        float side = left ? 1f : -1f;

        // i runs over three periods, −2n to n−1. Only the last, i ≥ 0, is recorded.
        for (int i = -2 * n; i < n; i++) {
            // floorMod maps each earlier period onto the same path times; floorDiv gives −2, −1,
            // then 0, shifting walked back by that many loops.
            Move at = path.at(Math.floorMod(i, n) / (double) FPS);
            // Each earlier period starts one loop's distance further back.
            Move m = new Move(at.x(), at.z(), at.yaw(), at.walked() + Math.floorDiv(i, n) * loop, at.amount());

            Matrix4f world = toWorld(m.yaw());
            Matrix4f[] parts = pose(m);
            Matrix4f hook = new Matrix4f(world).mul(parts[1]).translate(side * 4.5f / 16f, 0.775f, -0.01875f);

            // Collision boxes for the body and the leg on the lantern's side.
            Swing.Box[] boxes = {
                    new Swing.Box(parts[1], 0, 6f / 16f, 0, 0.25f, 6f / 16f, 0.125f, 0),
                    new Swing.Box(parts[left ? 5 : 4], 0, 6f / 16f, 0, 0.125f, 6f / 16f, 0.125f, left ? 1 : -1)
            };
            // Time starts at n / FPS and only grows, so the simulation always steps forward. The
            // phase argument uses the same formula as pose.
            Quaternionf q = swing.previewStep((i + 3.0 * n) / FPS, m.yaw(), m.x(), 0, m.z(),
                    hook, world, boxes, 0.301875f, 0.07875f, m.walked() * 20.0 * SPEED * 0.6662,
                    SPEED * m.amount(), side);
            if (i >= 0) {
                Matrix4f lantern = new Matrix4f().translate((float) m.x(), 0, (float) m.z()).mul(hook)
                        .rotate(q).rotateX((float) Math.PI).scale(0.42f).translate(-0.5f, -1, -0.5f);
                out[i] = new Frame(m, lantern, new Vector3f((float) swing.bx, (float) swing.by, (float) swing.bz),
                        (float) swing.previewBump());
            }
        }
        return out;
    }
}
