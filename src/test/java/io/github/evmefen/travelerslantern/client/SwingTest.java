/*
 * Tests the lantern's swing simulation. Baked preview paths give leg bumps only when walking, a
 * time not after the last one steps nothing, the rod hangs straight down at rest even on a tilted
 * hook, a hook moving along x leaves the rod trailing, and loudness rises with the strength of a
 * knock.
 */
package io.github.evmefen.travelerslantern.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class SwingTest {
    /**
     * No collision boxes, so nothing but the hook and the weight affects the rod.
     */
    private static final Swing.Box[] NO_BOXES = {};

    private static int bumps(PreviewRig.Path path, boolean left) {
        // Counts the frames of a two-second baked path that have a bump of zero or more.
        int n = 0;
        for (PreviewRig.Frame f : PreviewRig.bake(path, 2.0, left))
            if (f.bump() >= 0) n++;
        return n;
    }

    /** Steps a swing on a still hook until {@code until} seconds, a frame at a time. */
    private static Quaternionf hang(Swing swing, Matrix4f hook, double until) {
        Quaternionf q = null;
        // At 60 frames a second from 0 up to and including until, a call with 0.5 runs 31 steps,
        // the last of them at 0.5. The remaining arguments stay fixed for every step.
        for (int i = 0; i <= until * 60; i++)
            q = swing.step(i / 60.0, 0f, 3, 64, -2, hook, hook, NO_BOXES, 0.301875f, 0.07875f, 0, 0, 1);
        return q;
    }

    @Test
    void walkingKnocksTheLegAndStandingDoesNot() {
        for (boolean left : new boolean[] {true, false}) {
            // The same walk is run for the left and the right side.
            assertTrue(bumps(t -> new PreviewRig.Move(0, 0, 0f, t, 1f), left) > 0, "walking, left " + left);
            assertEquals(0, bumps(t -> new PreviewRig.Move(0, 0, 0f, 0, 0f), left), "standing, left " + left);
        }
    }

    @Test
    void aTimeNotAfterTheLastStepsNothing() {
        Swing swing = Swing.of(42);
        Matrix4f hook = PreviewRig.toWorld(0);
        hang(swing, hook, 0.5);
        double own = Swing.debug(42)[9];
        // After stepping to 0.5, index 9 of the debug array holds 0.5.
        assertEquals(0.5, own, 1e-9);
        // Stepping at a time equal to the last one, and then at an earlier one, must leave the
        // recorded time unchanged.
        swing.step(0.5, 0f, 3, 64, -2, hook, hook, NO_BOXES, 0.301875f, 0.07875f, 0, 0, 1);
        swing.step(0.25, 0f, 3, 64, -2, hook, hook, NO_BOXES, 0.301875f, 0.07875f, 0, 0, 1);
        assertEquals(own, Swing.debug(42)[9]);
    }

    @Test
    void atRestTheRodHangsStraightDown() {
        // Upright, the hook's +y already points down, so the rotation is none.
        Quaternionf q = hang(Swing.preview(), PreviewRig.toWorld(30), 3);
        assertEquals(0, Math.toDegrees(q.angle()), 0.5);

        // On a tilted hook the rod still hangs down in the world.
        Matrix4f tilted = PreviewRig.toWorld(30).rotateX(0.6f).translate(0.2f, 0.7f, 0);
        q = hang(Swing.preview(), tilted, 3);
        // The hook's local +y, rotated by the swing, is mapped into world space by the hook.
        Vector3f rod = tilted.transformDirection(q.transform(new Vector3f(0, 1, 0))).normalize();
        assertEquals(0, Math.toDegrees(rod.angle(new Vector3f(0, -1, 0))), 0.5);
    }

    @Test
    void aMovingHookLeavesTheWeightBehind() {
        Swing swing = Swing.preview();
        Matrix4f hook = PreviewRig.toWorld(0);
        Quaternionf q = null;
        // Still for a second, then off along +x at 4 blocks a second for a tenth of one.
        for (int i = 0; i <= 66; i++) {
            // x stays 0 up to frame 60, then reaches 0.4 at frame 66.
            double x = Math.max(0, i - 60) * 4 / 60.0;
            q = swing.step(i / 60.0, 0f, x, 64, 0, hook, hook, NO_BOXES, 0.301875f, 0.07875f, 0, 0, 1);
        }
        Vector3f rod = hook.transformDirection(q.transform(new Vector3f(0, 1, 0))).normalize();
        // The rod points toward -x, behind the hook's direction of travel.
        assertTrue(rod.x < -0.1f, "rod " + rod);
    }

    @Test
    void harderKnocksSoundLouder() {
        float soft = Swing.loudness(0.6), mid = Swing.loudness(1.5), hard = Swing.loudness(4);
        // Loudness stays above 0 and at most 1, and rises from 0.6 to 1.5 to 4.
        assertTrue(0 < soft && soft < mid && mid < hard && hard <= 1, soft + " " + mid + " " + hard);
    }
}
