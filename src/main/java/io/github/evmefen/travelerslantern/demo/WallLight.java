/*
 * Tests the lantern light near walls in one scene: start builds the walls and places the player,
 * then tick, given the tick count, runs a 120-tick walk into the first wall followed by three
 * 60-tick passes, one per entry of KINDS. During each phase measure reads the light source and a
 * fixed grid of light samples from DynamicLight and folds the changes into static counters. finish
 * turns those counters into one Director.check per phase and resets them, so each phase is judged
 * on its own ticks. measure relies on being called on consecutive ticks, since every change is
 * taken against the previous sample.
 */
package io.github.evmefen.travelerslantern.demo;

import io.github.evmefen.travelerslantern.client.BeltClient;

import net.minecraft.client.Minecraft;

/**
 * The lantern's light near walls. The player walks at a wall, then strafes along a wall, a
 * single row of blocks and a low wall; each tick the light is sampled on the faces and floor
 * around the player. The light must not jump more than 3 levels in a tick, must not flip back
 * and forth, and its source must stand still at the end of each pass.
 */
final class WallLight {
	private WallLight() {}

	private static final int G = -10;
	private static final String[] KINDS = {"wall", "block", "low_wall"};
	/**
	 * FIRST is the walk's length in ticks and EACH a pass's; pass k stands at x = X0 + GAP * k, so
	 * 52 for the row and 64 for the low wall.
	 */
	private static final int FIRST = 120, EACH = 60, X0 = 40, GAP = 12;
	/**
	 * 120 + 3 * 60 + 5 = 305 ticks.
	 */
	static final int LENGTH = FIRST + EACH * KINDS.length + 5;

	/**
	 * The previous tick's 273 samples and their changes from the tick before; null until two
	 * samples exist.
	 */
	private static float[] prev, prevDelta;
	private static net.minecraft.world.phys.Vec3 prevSrc;
	private static float worst;
	/**
	 * inside counts ticks with the source past the wall's face at z 0 and ticks all measured
	 * ticks; worstTick is where worst occurred.
	 */
	private static int flips, worstTick, inside, ticks;
	private static double deepest, lateMove;
	private static final StringBuilder log = new StringBuilder();

	static void start(Minecraft mc) {
		// A wall at z = -1 to walk into, then a single row and a low wall further along x.
		Director.cmd(mc, "fill -3 -9 -1 24 -6 -1 minecraft:stone");
		for (int k = 1; k < KINDS.length; k++) {
			// The row is one block high, top at -9, and the low wall two, top at -8.
			int x = X0 + GAP * k, top = "low_wall".equals(KINDS[k]) ? -8 : -9;
			Director.cmd(mc, "fill " + (x - 3) + " -9 -1 " + (x + 3) + " " + top + " -1 minecraft:stone");
		}
		// 0.31 blocks from the face, facing +x along the wall.
		Director.cmd(mc, "tp " + Director.name(mc) + " 0.5 -9 0.31 -90 0");
		reset();
	}

	private static void reset() {
		prev = null;
		prevDelta = null;
		prevSrc = null;
		worst = 0;
		flips = 0;
		worstTick = 0;
		ticks = 0;
		inside = 0;
		deepest = 0;
		lateMove = 0;
		log.setLength(0);
	}

	static void tick(Minecraft mc, int t) {
		if (t == 3 && BeltClient.beltOf(mc.player).isEmpty())
			net.minecraft.client.KeyMapping.click(io.github.evmefen.travelerslantern.client.Keys.TOGGLE.getDefaultKey());
		// Walk forward into the wall for a while, turned slightly.
		boolean walking = t >= 50 && t < 90;
		// While walking the yaw is turned 7 degrees from +x toward the wall at -z, so the walk
		// drifts into it.
		float yaw = walking ? -97f : -90f;
		mc.player.setYRot(yaw);
		mc.player.setYHeadRot(yaw);
		Director.hold(mc.options.keyUp, walking);
		if (t == 40) Director.still(mc, "standing");

		// k is -1 during the walk, then the pass index, and at is the tick within the phase: t =
		// 185 gives pass 1, tick 5.
		int k = t < FIRST ? -1 : (t - FIRST) / EACH;
		int at = k < 0 ? t : (t - FIRST) % EACH;
		// From tick 300 on nothing is measured; the strafe key is only kept released.
		if (k >= KINDS.length) {
			Director.hold(mc.options.keyLeft, false);
			return;
		}
		if (k >= 0) {
			if (at == 0) {
				// Reports the walk phase at tick 120, without requiring the source to go past the
				// face.
				if (k == 0) finish("rub", false); // the walk into the wall before the first pass
				// Stand in front of the surface; the first pass starts where the walk ended.
				Director.cmd(mc, "tp " + Director.name(mc) + " " + (k == 0 ? "~" : X0 + GAP * k + 0.5) + " -9 2.5");
			}
			Director.hold(mc.options.keyLeft, at >= 8 && at < 30);
			if (at == 40) Director.still(mc, KINDS[k]);
		}
		// The walk is measured from tick 20 and a pass from its eighth tick, when the strafe
		// starts.
		boolean measure = k < 0 ? t >= 20 : at >= 8;
		if (measure) {
			// late starts at tick 110 in the walk and at tick 45 of a pass, after the strafe has
			// ended.
			measure(mc, t, k < 0 ? t >= 110 : at >= 45);
		}
		// The pass is judged on its last tick and must have had the source past the face at least
		// once.
		if (k >= 0 && at == EACH - 1) finish(KINDS[k], true);
	}

	private static void measure(Minecraft mc, int t, boolean late) {
		// late: the late, standing part of a pass, where the source must not move.
		net.minecraft.world.phys.Vec3 src = io.github.evmefen.travelerslantern.client.DynamicLight.sourceOf(mc.player.getId());
		// A tick without a source is not counted and keeps prev, so the next change spans two
		// ticks.
		if (src == null) return;
		ticks++;
		if (src.z < 0) inside++;
		deepest = Math.max(deepest, -src.z);
		// Measured against the last counted source, which on the first late tick is from before
		// the late part.
		if (late && prevSrc != null) lateMove = Math.max(lateMove, src.distanceTo(prevSrc));
		prevSrc = src;
		double px = mc.player.getX();
		// 13 x positions times 21 samples each: 14 on the face and in front of it, 5 on the floor
		// and 2 on the wall tops.
		float[] now = new float[273];
		int k = 0;
		for (int a = -6; a <= 6; a++) {
			// From three blocks behind the player to three ahead, every half block.
			double x = px + a * 0.5;
			// The wall's face and the air in front of it, interleaved by height.
			for (int b = 0; b <= 6; b++) {
				// Heights from -9 to -6 in half blocks, the height of the main wall.
				double y = -9 + b * 0.5;
				now[k++] = io.github.evmefen.travelerslantern.client.DynamicLight.atFace(x, y, 0.0, 0, 0, 1); // the wall's face
				now[k++] = io.github.evmefen.travelerslantern.client.DynamicLight.at(x, y, 0.5);              // in front of it
			}
			// The floor in front of the wall.
			for (int c = 0; c <= 4; c++)
				now[k++] = io.github.evmefen.travelerslantern.client.DynamicLight.atFace(x, -9, c * 0.5, 0, 1, 0);
			now[k++] = io.github.evmefen.travelerslantern.client.DynamicLight.atFace(x, -8, -0.5, 0, 1, 0); // the low wall's top
			now[k++] = io.github.evmefen.travelerslantern.client.DynamicLight.atFace(x, -7, -0.5, 0, 1, 0); // one block higher
		}
		if (prev != null) {
			float w = 0, d = 0;
			// w is the largest single-sample change since the last measured tick.
			for (int i = 0; i < now.length; i++) w = Math.max(w, Math.abs(now[i] - prev[i]));
			// A flip: a sample changing by 2+ levels one way and then 2+ levels back the next tick.
			if (prevDelta != null) {
				for (int i = 0; i < now.length; i++) {
					d = now[i] - prev[i];
					float p = prevDelta[i];
					// For example a change of +2.5 after one of -2 counts as a flip; +2.5 after +2
					// does not.
					if (Math.abs(d) >= 2 && Math.abs(p) >= 2 && d * p < 0) flips++;
				}
			}
			float[] delta = new float[now.length];
			for (int i = 0; i < now.length; i++) delta[i] = now[i] - prev[i];
			// Stored only after the flip test, which must compare with the tick before.
			prevDelta = delta;
			if (w > worst) {
				worst = w;
				worstTick = t;
			}
			// Per tick: the biggest change, then the source's z and its height above the floor.
			log.append(String.format(java.util.Locale.ROOT, "%d:%.1f/%.2f,%.2f ",
				t, w, src.z, src.y - G - 1));
		}
		prev = now;
	}

	private static void finish(String name, boolean intoIt) {
		// Passes with a largest change of 3 or less, no flips, a source that moved at most 0.02 a
		// tick while standing, and, for passes, at least one tick past the face.
		Director.check("steady_" + name, worst <= 3 && flips == 0 && lateMove <= 0.02 && (!intoIt || inside > 0),
				String.format(java.util.Locale.ROOT,
					"biggest change of the light around in one tick %.2f (tick %d), %d back-and-forth flips of 2+ levels; standing at the end the light's source moved up to %.3f blocks a tick; it was past the face on %d of %d ticks, at most %.2f blocks deep; per tick change/source z,height: %s",
					worst, worstTick, flips, lateMove, inside, ticks, deepest, log.toString().trim()));
		// Clears every counter and the log so the next phase starts fresh.
		reset();
	}

	static void end(Minecraft mc) {
		Director.hold(mc.options.keyLeft, false);
		// Clears the main wall, then the other two up to y -8, which covers both their heights.
		Director.cmd(mc, "fill -3 -9 -1 24 -6 -1 minecraft:air");
		for (int k = 1; k < KINDS.length; k++) {
			int x = X0 + GAP * k;
			Director.cmd(mc, "fill " + (x - 3) + " -9 -1 " + (x + 3) + " -8 -1 minecraft:air");
		}
	}
}
