/*
 * Simulates each wearer's lantern as a damped pendulum in absolute world coordinates, built from
 * hook and box poses given relative to the entity. Swings are kept per entity id in a static map,
 * or made loose for previews. Each step splits the time since the last call into even sub-steps
 * and interpolates the hook and boxes across them. Each sub-step applies gravity, damping, box
 * collisions and the rod constraint; keep then stores the new state. The first call only places
 * the weight, and results are read from bx/by/bz, the returned rotation and bump().
 */
package io.github.evmefen.travelerslantern.client;

import java.util.HashMap;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3d;
import org.joml.Vector3f;

/**
 * The belt lantern's swing: a damped pendulum hung from the hip, worked out in world space in
 * small sub-steps. The weight lags when the hook moves, rests against the leg and is knocked
 * when the leg swings into it.
 */
public final class Swing {
    private static final double DT = 1 / 240.0;    // s, the longest sub-step
    private static final int MAX_STEPS = 24;       // at most 0.1 s is simulated per call
    private static final double GRAVITY = 9.81;    // blocks/s²
    private static final double DAMP = 1.5;        // 1/s, on the motion relative to the hook
    private static final double BOUNCE = 0.1;      // share of the approach speed kept after a knock
    private static final double KNOCK = 0.5;       // blocks/s, slower contacts make no sound
    private static final double JUMP = 2;          // blocks, a hook moving further was teleported

    private static final Map<Integer, Swing> SWINGS = new HashMap<>();

    /** Clinks played in the world; the belt layer counts them. */
    public static int clinksPlayed;

    /** The weight (the lantern's bottom) after the last step, in the same space as the hook. */
    public double bx, by, bz;

    /**
     * Weight position in blocks and velocity in blocks/s, both absolute in the world.
     */
    private final Vector3d weightAt = new Vector3d(), speed = new Vector3d();
    /**
     * Hook and entity positions at the last keep, where interpolation for the next step starts.
     */
    private final Vector3d hookAt = new Vector3d(), entityAt = new Vector3d();
    /**
     * Box poses at the last keep. A length differing from the boxes passed in forces the
     * carry-along reset.
     */
    private Matrix4f[] boxesAt = new Matrix4f[0];
    /**
     * last is NaN until the first step, which marks the swing as unset. own totals the simulated
     * seconds for debug.
     */
    private double last = Double.NaN, own;
    private double bump = -1;

    private Swing() {}

    /** A fresh swing for a preview; it is not kept. */
    public static Swing preview() {
        return new Swing();
    }

    /** The swing of an entity, made on first use. */
    public static Swing of(int entityId) {
        return SWINGS.computeIfAbsent(entityId, id -> new Swing());
    }

    /**
     * Steps the swing up to {@code time} and returns the lantern's rotation in the hook's frame;
     * identity hangs along the hook's +y. A time not after the last one steps nothing. The walk
     * reaches the swing through the moving hook and leg boxes, so yaw, phase, amount and side are
     * not needed by the physics.
     *
     * @param time   seconds, only ever growing
     * @param x      the entity's position, which the matrices are relative to (also y, z)
     * @param hook   the hook's pose: world * body * offset to the hip
     * @param world  the model-to-entity matrix that places the boxes
     * @param rod    length from the hook to the weight, in model units like the boxes
     * @param weight the weight's radius
     * @param phase  walk phase in radians
     * @param amount walk amplitude, 0 when standing
     * @param side   +1 for the left hip, -1 for the right
     */
    public Quaternionf step(double time, float yaw, double x, double y, double z, Matrix4f hook, Matrix4f world,
                            Box[] boxes, float rod, float weight, double phase, float amount, float side) {
        // The hook's matrix scales model units into blocks.
        double scale = hook.transformDirection(new Vector3f(1, 0, 0)).length();
        // The rod's length in blocks; rod itself is given in model units.
        double length = rod * scale;
        Vector3f hip = hook.transformPosition(0, 0, 0, new Vector3f());
        Vector3d hookNow = new Vector3d(x + hip.x, y + hip.y, z + hip.z);
        Vector3d entityNow = new Vector3d(x, y, z);
        Matrix4f[] boxesNow = new Matrix4f[boxes.length];
        // Each box's pose relative to the entity: the world matrix times its part's pose.
        for (int i = 0; i < boxes.length; i++) boxesNow[i] = new Matrix4f(world).mul(boxes[i].part());

        if (Double.isNaN(last)) {
            // The first step hangs the weight straight down at rest.
            weightAt.set(hookNow).sub(0, length, 0);
            speed.zero();
            keep(hookNow, entityNow, boxesNow, time);
            bump = -1;
            return rotation(hook);
        }
        // A call that steps nothing has no knock either, so a second draw in a frame can't clink.
        bump = -1;
        // !(time > last) also catches a NaN time, which then steps nothing.
        if (!(time > last)) return rotation(hook);

        // Even sub-steps of at most DT reach the time exactly.
        int n = Math.max(1, (int) Math.ceil((time - last) / DT - 1e-9));
        double dt = (time - last) / n;
        // A gap needing over 24 sub-steps, a hook jump of more than 2 blocks, or a change in box
        // count skips the motion between frames.
        if (n > MAX_STEPS || hookNow.distance(hookAt) > JUMP || boxesAt.length != boxes.length) {
            // After a long pause or a teleport the weight is carried along, not flung.
            weightAt.add(hookNow).sub(hookAt);
            keep(hookNow, entityNow, boxesNow, time);
            // At most 0.1 s is then simulated: a 1 s gap runs 24 steps of 1/240 s rather than 240.
            n = Math.min(n, MAX_STEPS);
            dt = Math.min(dt, DT);
        }

        Vector3d hookBefore = new Vector3d(), hookStep = new Vector3d(), hookSpeed = new Vector3d();
        Vector3d at = new Vector3d(), atBefore = new Vector3d(), dir = new Vector3d();
        for (int k = 1; k <= n; k++) {
            // The hook and boxes move evenly from where they were to where they are now.
            float from = (k - 1) / (float) n, to = k / (float) n;
            hookAt.lerp(hookNow, from, hookBefore);
            hookAt.lerp(hookNow, to, hookStep);
            // The hook's velocity over this sub-step, the frame that damping and the rod act in.
            hookStep.sub(hookBefore, hookSpeed).div(dt);
            entityAt.lerp(entityNow, from, atBefore);
            entityAt.lerp(entityNow, to, at);

            // Gravity pulls; damping slows the motion relative to the hook.
            speed.y -= GRAVITY * dt;
            // Only velocity relative to the hook decays, by exp(-1.5/240) ≈ 0.9938 per full
            // sub-step, so a lantern moving with the hook is not slowed.
            speed.sub(hookSpeed).mul(Math.exp(-DAMP * dt)).add(hookSpeed);
            // The updated speed moves the weight (semi-implicit Euler).
            weightAt.fma(dt, speed);

            for (int i = 0; i < boxes.length; i++) {
                // Box poses at the start and end of this sub-step, interpolated between the last
                // frame and this one.
                Matrix4f before = boxesAt[i].lerp(boxesNow[i], from, new Matrix4f());
                Matrix4f now = boxesAt[i].lerp(boxesNow[i], to, new Matrix4f());
                double hit = collide(boxes[i], weight, dt, before, now, at, atBefore);
                // Only leg contacts faster than 0.5 blocks/s count, and the strongest over all
                // sub-steps is kept.
                if (boxes[i].side() != 0 && hit > KNOCK) bump = Math.max(bump, hit);
            }

            // The rod keeps the weight at its length and takes away motion along it.
            weightAt.sub(hookStep, dir).normalize();
            // Applied after the collisions, so where a box push and the rod disagree, the rod
            // length is kept.
            weightAt.set(hookStep).fma(length, dir);
            double along = speed.sub(hookSpeed, new Vector3d()).dot(dir);
            // Removes the radial part of the velocity relative to the hook, leaving only the
            // tangential swing.
            speed.fma(-along, dir);
            own += dt;
        }
        keep(hookNow, entityNow, boxesNow, time);
        return rotation(hook);
    }

    /** The same as {@link #step}, for the settings previews. */
    public Quaternionf previewStep(double time, float yaw, double x, double y, double z, Matrix4f hook,
                                   Matrix4f world, Box[] boxes, float rod, float weight, double phase,
                                   float amount, float side) {
        return step(time, yaw, x, y, z, hook, world, boxes, rod, weight, phase, amount, side);
    }

    /**
     * Pushes the weight out of one box and stops it moving into it. Returns the speed it came in
     * at, 0 when it was not touching or moving away.
     */
    private double collide(Box box, float radius, double dt, Matrix4f before, Matrix4f now, Vector3d at,
                           Vector3d atBefore) {
        // In the box's own space the box is axis aligned and the radius is in model units.
        Vector3f local = new Matrix4f(now).invert().transformPosition((float) (weightAt.x - at.x),
                (float) (weightAt.y - at.y), (float) (weightAt.z - at.z), new Vector3f());
        // local holds the weight relative to the interpolated entity position, taken into the
        // box's frame by inverting its current pose. c is that point relative to the box's centre.
        Vector3f c = local.sub(box.x(), box.y(), box.z(), new Vector3f());
        Vector3f half = new Vector3f(box.hx(), box.hy(), box.hz());
        // Clamping the centre to the half extents gives the nearest point on the box.
        Vector3f out = new Vector3f(c).max(new Vector3f(half).negate()).min(half);
        out.sub(c).negate();    // from the nearest point on the box to the centre
        float dist = out.length(), push;
        // No contact when the weight's radius does not reach the box surface.
        if (dist >= radius) return 0;
        if (dist > 1e-6f) {
            out.div(dist);
            push = radius - dist;
        } else {
            // The centre is inside: leave by the nearest face.
            int a = 0;
            // The axis with the smallest gap to a face is the way out. For c=(0.2,0,0.1) and half
            // extents (0.25,0.375,0.125), the gaps are 0.05, 0.375 and 0.025, so the weight leaves
            // through z.
            for (int i = 1; i < 3; i++)
                if (half.get(i) - Math.abs(c.get(i)) < half.get(a) - Math.abs(c.get(a))) a = i;
            out.zero().setComponent(a, c.get(a) < 0 ? -1 : 1);
            // The depth to that face plus the radius puts the sphere just outside.
            push = half.get(a) - Math.abs(c.get(a)) + radius;
        }
        // local becomes the resolved weight centre in box space.
        local.fma(push, out);

        // Where that point of the box was a sub-step ago gives the box's speed there.
        Vector3f p = now.transformPosition(local, new Vector3f());
        Vector3f q = before.transformPosition(local, new Vector3f());
        weightAt.set(at).add(p.x, p.y, p.z);
        // The box's velocity at that point: how far it moved in the world over the sub-step,
        // entity motion included, divided by dt.
        Vector3d boxSpeed = new Vector3d(at).add(p.x, p.y, p.z).sub(atBefore).sub(q.x, q.y, q.z).div(dt);
        Vector3f n = now.transformDirection(out).normalize();
        Vector3d normal = new Vector3d(n.x, n.y, n.z);
        // A negative value means approaching. The box's speed is subtracted, so a leg swinging
        // into a resting weight counts.
        double closing = speed.sub(boxSpeed, new Vector3d()).dot(normal);
        if (closing >= 0) return 0;
        // Cancels the approach and adds back BOUNCE of it: a closing speed of -1 becomes +0.1
        // relative to the box.
        speed.fma(-(1 + BOUNCE) * closing, normal);
        return -closing;
    }

    /**
     * Stores this call's poses and time as the start for the next call, and publishes the weight
     * in bx/by/bz.
     */
    private void keep(Vector3d hookNow, Vector3d entityNow, Matrix4f[] boxesNow, double time) {
        hookAt.set(hookNow);
        entityAt.set(entityNow);
        boxesAt = boxesNow;
        last = time;
        bx = weightAt.x;
        by = weightAt.y;
        bz = weightAt.z;
    }

    /** Turns the hook's +y onto the rod, both in the hook's frame. */
    private Quaternionf rotation(Matrix4f hook) {
        // The rod from the last kept hook, in world space. The inverse of the hook matrix turns it
        // into the hook's frame.
        Vector3f rod = new Vector3f((float) (weightAt.x - hookAt.x), (float) (weightAt.y - hookAt.y),
                (float) (weightAt.z - hookAt.z));
        new Matrix4f(hook).invert().transformDirection(rod).normalize();
        return new Quaternionf().rotationTo(0, 1, 0, rod.x, rod.y, rod.z);
    }

    /** Strength of the knock against a leg in the last step (blocks/s), negative when there was none. */
    public double bump() {
        return bump;
    }

    /** The knock of the last preview step, as {@link #bump}. */
    public double previewBump() {
        return bump;
    }

    /** Clink volume 0..1 for a knock of that strength, rising with it. */
    public static float loudness(double bump) {
        return (float) (1 - Math.exp(-Math.max(0, bump) / 1.5));
    }

    /**
     * Debug values of an entity's swing, or null when it has none: the weight (0-2), its speed
     * (3-5), the hook point (6-8) and the swing's own time in seconds (9).
     */
    public static double[] debug(int entityId) {
        Swing s = SWINGS.get(entityId);
        if (s == null) return null;
        return new double[] {s.weightAt.x, s.weightAt.y, s.weightAt.z, s.speed.x, s.speed.y, s.speed.z,
                s.hookAt.x, s.hookAt.y, s.hookAt.z, s.own};
    }

    /**
     * A collision box on a model part. {@code part} is the part's pose in model space (world * part
     * places it), (x, y, z) its centre and (hx, hy, hz) half extents in blocks; side is 0 for the
     * body and +1 or -1 for a leg.
     */
    public record Box(Matrix4f part, float x, float y, float z, float hx, float hy, float hz, int side) {}
}
