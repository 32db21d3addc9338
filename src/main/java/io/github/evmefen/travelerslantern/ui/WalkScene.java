package io.github.evmefen.travelerslantern.ui;

import io.github.evmefen.profetsettings.Ctx;
import io.github.evmefen.profetsettings.Gfx;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.client.PreviewRig;
import io.github.evmefen.travelerslantern.client.Swing;

import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Vector3f;

/**
 * The stage play — the full 3D character walking over scrolling cobbled ground, the lantern
 * hung at its side. The stopping variant pauses, turns aside and shows the clinks.
 */
public final class WalkScene extends Stage {

	private static final double LOOP = 4.386688265040877;	// s — one plain walking loop
	private static final int BLOCKS = 19;           // the ground pattern repeats every this many cells
	private static final double WALK = 1.370840082825274;	// s — walking before the stop
	private static final double EASE = 0.12;        // s — pulling up to pace and back to a stand
	private static final double STAND = 1.25;       // s — standing still
	/**
	 * The turn starts 0.15 s after reaching a stand (1.640840… s). The second stop time, 2.740840…
	 * s, is WALK + EASE + STAND.
	 */
	private static final double TURN = 0.15, ASIDE = 0.55;	// stop -> turn a quarter round -> beat -> turn back for the next step

	private static final Identifier NOTE = Identifier.withDefaultNamespace("textures/particle/note.png");

	/** Number of stride bumps in the baked loop, and when the first one falls. */
	public static int bakedBumps = -1;
	public static int firstBumpMs = 0;
	private final boolean stops;                    // the clink scene stops and turns aside
	private final double period;

	private PreviewRig.Frame[] frames;
	private boolean bakedLeft;
	/**
	 * NaN means no yaw yet, so the first paint snaps to the wanted angle.
	 */
	private float yaw = Float.NaN;
	private double yawAt;
	/**
	 * -1 means nothing heard yet, so the first paint plays no sound.
	 */
	private int heard = -1;
	/** The setting this scene previews, and what to describe when it's switched off (shown always by default). */
	private Predicate<Config> shown = c -> true;
	private String hiddenNote;
	private boolean lightStays;                     // the light stays on even while the previewed setting is off

	public WalkScene(boolean stops) {
		this.stops = stops;
		// the clink scene adds the stand and its easing to the loop
		this.period = stops ? 5.756688265040877 : LOOP;
	}

	public WalkScene onlyWhile(Predicate<Config> shown, String hiddenNote, boolean lightStays) {
		this.shown = shown;
		this.hiddenNote = hiddenNote;
		this.lightStays = lightStays;
		return this;
	}

	/** Plain walking, or for the clink scene: walk, ease to a stand, turn aside and back, then walk on. */
	private PreviewRig.Move move(double t, boolean left) {
		if (!stops) return new PreviewRig.Move(0, 0, 0f, t, 1f);
		// the walk resumes once the stand is over
		double a = ramp(t, WALK, EASE), b = ramp(t, 2.740840082825274, EASE);
		// integral is the time lost while slowing. Once past both ramps, lost is STAND + EASE =
		// 1.37 s. So at the period's end the walked time equals LOOP, and the ground scroll closes
		// its loop.
		double lost = integral(t, WALK) - integral(t, 2.740840082825274);
		// turned rises to 1 over TURN, holds for ASIDE, then falls back to 0.
		double out = 1.640840082825274, turned = ramp(t, out, TURN) - ramp(t, out + ASIDE, TURN);
		return new PreviewRig.Move(0, 0, (float) ((left ? 90 : -90) * turned), t - lost, (float) (1 - a + b));
	}

	private static double ramp(double t, double from, double over) {
		return Math.max(0, Math.min(1, (t - from) / over));
	}

	private static double integral(double t, double from) {
		double u = t - from;
		// This is the area under a linear ramp: u²/2E while easing, then u - E/2.
		return u <= 0 ? 0 : u < EASE ? u * u / (2 * EASE) : u - EASE / 2;
	}

	public void render(Gfx g, Ctx c, int x, int y, int w, int h) {
		Config cfg = Config.get();
		boolean left = cfg.leftSide;
		// Only the clink scene keys its clock on the clink settings.
		float time = time(c, (float) (period * 1000), stops ? cfg.clinks : 0, stops ? cfg.clinkVolume : 0);
		// The frames are rebaked when the lantern's side changes.
		if (frames == null || bakedLeft != left) {
			frames = PreviewRig.bake(t -> move(t, left), period, left);
			bakedLeft = left;
			if (stops) {
				// count the stride bumps of the loop and note when the first one falls
				int n = 0;
				// The scan runs backwards, so firstBumpMs ends on the earliest bump. At 60 frames
				// a second, frame 30 gives 500 ms.
				for (int i = frames.length - 1; i >= 0; i--)
					if (!(frames[i].bump() < 0)) { n++; firstBumpMs = i * 1000 / PreviewRig.FPS; }
				bakedBumps = n;
			}
		}
		// Frames are baked at 60 per second.
		int now = (int) (time * PreviewRig.FPS / 1000f) % frames.length;
		PreviewRig.Frame f = PreviewRig.sample(frames, time, move(period, left).walked());

		float want = left ? -48f : 62f;
		if (Float.isNaN(yaw) || debugTime >= 0) yaw = want;
		else yaw += (want - yaw) * (float) (1 - Math.exp(-Math.max(0, c.now - yawAt) / 90));
		yawAt = c.now;

		int ox = x + (w - Stage.W) / 2;
		Stage.backdrop(g, ox, y);

		Cam cam = new Cam(yaw, 20f, 64f, ox + W / 2, y + H / 2, 0f, 0.9f, 0f);
		Mesh mesh = new Mesh();
		// the ground scrolls under the feet by the distance walked
		double scroll = (f.move().walked()) * BLOCKS / LOOP % BLOCKS;
		int base = (int) Math.floor(scroll);
		// the scene is lantern-lit when the light setting is on and the previewed setting shows (or the light stays)
		boolean hung = shown.test(cfg), lit = cfg.clientLight && (hung || lightStays);
		float level = lit ? 15 : 0, cx = ox + W / 2, cy = y + H / 2 + 37;
		for (int ix = -6; ix <= 6; ix++)
			for (int iz = base - 7; iz <= base + 8; iz++) {
				// iz is wrapped by BLOCKS, so the stone pattern repeats with the scroll. The >>> 3
				// keeps kind non-negative.
				int kind = ((ix * 73856093) ^ (Math.floorMod(iz, BLOCKS) * 19349663)) >>> 3;
				float gz = (float) (iz - scroll);
				// The -0.5 centres the middle column on x = 0.
				Props.ground(mesh, cam, ix - 0.5f, gz, kind, 4, (px, pz, s) -> {
					// the block sits in exactly the light at its own spot
					float d2 = px * px + pz * pz;
					// Full light at the centre, fading to none at √70 ≈ 8.4 blocks away.
					float[] col = Props.lit(level * Math.max(0, 1 - d2 / 70f), 0f);
					// The alpha fades the ground out toward an on-screen ellipse around (cx, cy).
					return ARGB.colorFromFloat(Props.oval(s.x, s.y, cx, cy, 96f, 36f, 0.65f), col[0], col[1], col[2]);
				});
			}
		mesh.draw(g, x, y, w, h, false);
		// Separate draw passes, so the shadow lands over the ground.
		Props.shadow(mesh, cam, 0f, 0f, 0f);
		mesh.draw(g, x, y, w, h, false);

		BlockState lantern = Props.lantern();
		float[] light = lit ? new float[]{0.92f, 0.82f, 0.72f} : new float[]{0.34f, 0.36f, 0.46f};
		// the figure is warm when the scene is lit, the cool night otherwise
		Figure.add(mesh, cam, PreviewRig.toWorld(f.move().yaw()), PreviewRig.pose(f.move()), light);
		if (hung) Props.lantern(mesh, cam, lantern, f.lantern());
		mesh.draw(g, x, y, w, h, true);

		Vector3f at = cam.project(new Vector3f(f.weight()));
		float[] tint = Lanterns.flame(lantern);
		if (lit) halo(g, at.x, at.y, 30f, ARGB.colorFromFloat(0.22f, tint[0], tint[1], tint[2]));

		if (stops) {
			boolean loud = cfg.clinks && cfg.clinkVolume > 0;	// the mute toggle silences it as surely as zero volume
			if (loud) { clinks(g, cam, now, cfg.clinkVolume / 100f); sound(now); }
			else note(g, x, y, w, h, t("off.clinks"));
		}
		else if (!hung) note(g, x, y, w, h, t(hiddenNote));
		else if (!cfg.clientLight) note(g, x, y, w, h, t("off.light"));
	}

	/** A gold note per recent stride bump — it slips off the charm, rises and fades. */
	private void clinks(Gfx g, Cam cam, int now, float volume) {
		for (int back = 0; back < 22; back++) {
			PreviewRig.Frame f = frames[Math.floorMod(now - back, frames.length)];
			if (f.bump() < 0) continue;
			float age = back / (float) PreviewRig.FPS;              // seconds since this note slipped off
			Vector3f at = cam.project(new Vector3f(f.weight()));
			// larger at higher volume, so loudness shows
			float size = (0.45f + 0.55f * volume) * (0.8f + 0.3f * f.bump()) * Math.min(1f, (back + 1) / 3f) * 2.1f;
			// Full alpha for 14 frames, then fading to 0 at frame 22. A note lives for about 0.37
			// s.
			float alpha = back < 14 ? 1f : 1f - (back - 14) / 8f;
			float side = at.x < cam.project(new Vector3f(0f, 0.9f, 0f)).x ? -1f : 1f;	// always off to the charm's own side
			// 4·size centres the scaled 8-pixel note on its point.
			g.pushTranslate(at.x + side * (17f + 14f * age) - 4f * size, at.y - 8f - 34f * age - 4f * size);
			g.g.pose().scale(size, size);
			g.g.blit(RenderPipelines.GUI_TEXTURED, NOTE, 0, 0, 0, 0, 8, 8, 8, 8,
					g.a(ARGB.colorFromFloat(alpha, 1f, 0.82f, 0.36f)));
			g.pop();
		}
	}

	private void sound(int now) {
		if (debugTime >= 0) return;	// no sound while a fixed debug time is shown
		if (heard >= 0) {
			// play the bumps passed since the last paint, at most the last 15 frames' worth
			int passed = Math.floorMod(now - heard, frames.length);
			for (int i = 1; i <= Math.min(passed, 15); i++) {
				PreviewRig.Frame f = frames[(heard + i) % frames.length];
				if (f.bump() >= 0) Minecraft.getInstance().getSoundManager().play(
						SimpleSoundInstance.forUI(SoundEvents.LANTERN_HIT, 1.75f, Swing.loudness(f.bump())));
			}
		}
		heard = now;
	}
}
