package io.github.evmefen.travelerslantern.demo;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.evmefen.travelerslantern.client.BeltClient;
import io.github.evmefen.travelerslantern.client.BeltLayer;
import io.github.evmefen.travelerslantern.client.Keys;
import io.github.evmefen.travelerslantern.client.Swing;
import io.github.evmefen.travelerslantern.compat.Iris;

import java.util.Locale;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Demo scene that draws the local player a second time, moved aside and
 * leaned, and checks that the lantern's simulated rod matches between both
 * draws, moves smoothly, and never steps in first person or an open inventory.
 */
public final class ExtraDraw {

	private ExtraDraw() {}

	private enum Mode {
		OFF,
		TWICE_WORLD,
		TWICE_OUTSIDE,
		ONLY_OUTSIDE
	}

	/** Lean of the second draw. */
	private static final float LEAN = (float) Math.toRadians(18);

	private static Mode mode = Mode.OFF;
	private static boolean watching;
	private static boolean drawing;
	private static boolean extra;

	/** Yaw of the second draw while it is being drawn, zero otherwise. */
	public static float turn;
	private static Vector3f main;
	private static Vector3f other;
	private static Vector3f last;
	private static double lastT;

	// what the checks are judged on
	private static double onlyFrom, onlyTo, held, maxApart, maxStep, maxOmega;
	private static int pairs, frames, snaps, onlyFrames, maxStepTick, drawnBefore, clinksBefore;

	private static Vector3f onlyFirst;
	private static double onlyMoved;

	/** Whether the entity drawn now is the watched local player, outside a nested draw and the shadow pass. */
	public static boolean wraps(int entityId) {
		var mc = Minecraft.getInstance();
		return watching && !drawing && !Iris.renderingShadows()
			&& mc.player != null && entityId == mc.player.getId();
	}

	/**
	 * Draws the layer normally, then, depending on the mode, a second time
	 * moved aside and leaned.
	 */
	public static void run(PoseStack ps, Matrix4fc seen, Runnable layer) {
		// Set before either draw so wraps() turns false and the nested layer.run() calls are not
		// wrapped again. Also, drawn() only records rods while this is set.
		drawing = true;
		try {
			// In ONLY_OUTSIDE the normal draw is skipped, so only the moved, leaned draw is made.
			if (mode != Mode.ONLY_OUTSIDE) {
				layer.run();
			}
			if (mode == Mode.OFF) return;

			ps.pushPose();
			// Shifts the model aside, turns it 35 degrees about Y, then leans it by LEAN about a
			// pivot 0.75 up. The up, rotate, down steps keep that height fixed.
			var move = new Matrix4f()
				.translate(-0.3f, 0, 0.25f)
				.rotateY((float) -Math.toRadians(35))
				.translate(0, 0.75f, 0)
				.rotateZ(LEAN)
				.translate(0, -0.75f, 0);
			// seen * move * seen⁻¹ * pose applies the move in the space of seen rather than in the
			// current pose's local space.
			var posed = new Matrix4f(seen).mul(move).mul(new Matrix4f(seen).invert())
				.mul(ps.last().pose());
			ps.last().pose().set(posed);
			extra = true;
			// Same angle as the rotateY in move, in degrees.
			turn = 35;
			layer.run();
			ps.popPose();
		} finally {
			// Reset in finally so a throwing layer does not leave later draws marked as the second
			// one.
			extra = false;
			turn = 0;
			drawing = false;
		}
	}

	/** The second draw keeps the world pass only in the TWICE_WORLD mode. */
	public static boolean world(boolean vanilla) {
		// Outside the second draw the vanilla flag passes through unchanged.
		return extra ? vanilla && mode == Mode.TWICE_WORLD : vanilla;
	}

	/** Stores the rod direction of the draw just made, for the first or the second draw. */
	public static void drawn(Matrix4fc hook, Quaternionf warped, float cameraYaw) {
		if (!drawing) return;
		var seen = warped.transform(new Vector3f(0, 1, 0));
		// Turns the rod by the camera yaw so rods from both draws are compared in one frame.
		hook.transformDirection(seen).normalize().rotateY((float) Math.toRadians(cameraYaw));
		if (extra) other = seen;
		else main = seen;
	}

	static void start() {
		mode = Mode.OFF;
		watching = true;
		last = main = other = onlyFirst = null;
		maxApart = maxStep = maxOmega = onlyMoved = 0;
		pairs = frames = snaps = onlyFrames = maxStepTick = 0;
		// NaN until measured. NaN == NaN is false, so a check whose value was never read fails.
		held = onlyFrom = onlyTo = Double.NaN;
		lastT = Double.NaN;
	}

	static void tick(Minecraft mc, int t) {
		// Toggles only when the belt is empty, so the scene starts with the lantern on.
		if (t == 2 && BeltClient.beltOf(mc.player).isEmpty()) {
			KeyMapping.click(Keys.TOGGLE.getDefaultKey());
		}
		// Timeline: TWICE_WORLD for ticks 30-69, TWICE_OUTSIDE for 70-109, ONLY_OUTSIDE for
		// 110-149, then OFF.
		if (t == 30) mode = Mode.TWICE_WORLD;
		if (t == 70) mode = Mode.TWICE_OUTSIDE;
		if (t == 110) mode = Mode.ONLY_OUTSIDE;
		if (t == 150) mode = Mode.OFF;

		if (t == 50) Director.still(mc, "second_in_world_pass");
		if (t == 90) Director.still(mc, "second_outside");
		if (t == 133) Director.still(mc, "only_outside_a");
		if (t == 145) Director.still(mc, "only_outside_b");

		if (t == 175) {
			// Stop watching before first person, so wraps() and onFrame() ignore the rest.
			watching = false;
			mc.options.setCameraType(CameraType.FIRST_PERSON);
		}
		// the swing must not step while the inventory is open
		if (t == 178) mc.gui.setScreen(new InventoryScreen(mc.player));
		// Read 6 ticks after the screen opens and compared at 196, twelve ticks later.
		if (t == 184) held = simTime(mc);
		if (t == 192) Director.still(mc, "inventory_first_person");
		if (t == 196) {
			var rested = simTime(mc);
			Director.check("inventory_never_steps", rested == held,
				String.format(Locale.ROOT, "swing time %.3f, %.3f twelve ticks later", held, rested));
			mc.gui.setScreen(null);
		}

		// && binds tighter than ||. Forward is held for ticks 20-169, except a still gap at
		// 122-129 during ONLY_OUTSIDE, and again for 198-221.
		Director.hold(mc.options.keyUp, t >= 20 && t < 170 && (t < 122 || t >= 130) || t >= 198 && t < 222);
		// walking in plain first person must not step the swing either
		if (t == 202) {
			held = simTime(mc);
			// The draw count only goes into the message and is not judged.
			drawnBefore = BeltLayer.drawnLocal;
			clinksBefore = Swing.clinksPlayed;
		}
		if (t == 222) {
			var rested = simTime(mc);
			Director.check("first_person_never_steps",
				rested == held && Swing.clinksPlayed == clinksBefore,
				String.format(Locale.ROOT,
					"walking in plain first person: swing time %.3f then %.3f, %d clinks, %d lantern draws (shadow pass)",
					held, rested, Swing.clinksPlayed - clinksBefore,
					BeltLayer.drawnLocal - drawnBefore));
			mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
		}
	}

	/** The player's swing time, read off the swing debug data. */
	private static double simTime(Minecraft mc) {
		var entry = Swing.debug(mc.player.getId());
		// NaN when the player has no swing debug entry, which makes the equality checks fail.
		return entry == null ? Double.NaN : entry[9];
	}

	static void onFrame(Minecraft mc, int t) {
		if (!watching) return;
		var seen = main != null ? main : other;
		// Frames with no rod, or before tick 25, are dropped, and last is left as it was.
		if (seen == null || t < 25) {
			other = main = null;
			return;
		}
		var now = simTime(mc);
		// A pair counts only when both draws happened within this one frame.
		if (main != null && other != null) {
			pairs++;
			maxApart = Math.max(maxApart, Math.toDegrees(main.angle(other)));
		}
		if (last != null) {
			var turned = Math.toDegrees(last.angle(seen));
			var elapsed = now - lastT;
			frames++;
			if (turned > maxStep) {
				maxStep = turned;
				maxStepTick = t;
			}
			// Skips frames where swing time barely moved or jumped, so turned/elapsed stays
			// meaningful.
			if (elapsed > 1e-4 && elapsed < 0.2) {
				maxOmega = Math.max(maxOmega, turned / elapsed);
			}
			// 20 degrees is the same limit printed in the sim_smooth message.
			if (turned > 20) snaps++;
		}
		// From tick 112 on, two ticks after the switch to ONLY_OUTSIDE.
		if (mode == Mode.ONLY_OUTSIDE && t >= 112) {
			if (onlyFirst == null) {
				onlyFirst = seen;
				onlyFrom = now;
			}
			onlyTo = now;
			onlyFrames++;
			onlyMoved = Math.max(onlyMoved, Math.toDegrees(onlyFirst.angle(seen)));
		}
		last = seen;
		lastT = now;
		// Cleared every frame so the next frame pairs only its own draws.
		other = main = null;
	}

	static void end() {
		watching = false;
		mode = Mode.OFF;

		Director.check("sim_same_rod", pairs > 50 && maxApart < 1,
			String.format(Locale.ROOT, "simulated second draw: %d frames with both, rods at most %.1f deg apart",
				pairs, maxApart));
		Director.check("sim_smooth", frames > 100 && snaps == 0 && maxOmega < Director.MAX_OMEGA,
			String.format(Locale.ROOT,
				"%d frames, biggest rod move in one frame %.1f deg (tick %d), fastest %.0f deg/s, %d frames over %.0f deg",
				frames, maxStep, maxStepTick, maxOmega, snaps, 20.0));
		Director.check("sim_only_swings",
			onlyFrames > 20 && onlyTo - onlyFrom > 1.0 && onlyMoved > 5,
			String.format(Locale.ROOT,
				"simulated only draw: %d frames, swing time advanced %.2f s, rod moved up to %.1f deg",
				onlyFrames, onlyTo - onlyFrom, onlyMoved));
	}
}
