package io.github.evmefen.travelerslantern.ui;

import io.github.evmefen.profetsettings.Ctx;
import io.github.evmefen.profetsettings.Gfx;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.client.DynamicLight;
import io.github.evmefen.travelerslantern.client.PreviewRig;

import java.util.Locale;
import java.util.function.BiFunction;

import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.ARGB;
import net.minecraft.world.level.block.state.BlockState;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Preview of the held lantern's light: the player model walks a circle
 * around the centre of a ground patch that is lit by the {@link DynamicLight}
 * falloff, or by a block-light flood when smooth lighting is off.
 */
public final class PoolScene extends Stage {
    public enum Show { LIGHT, DAYLIGHT, SMOOTH }

    /** Seconds per lap of the walk. */
    private static final double LOOP = 4.386688265040877;
    /** Radius of the circular walk, in blocks. */
    private static final double RADIUS = 3.013970194153339;
    private final Show show;
    /** Length of the baked loop in seconds: one lap, or two laps for the
     * daylight show so a full day and night plays through. */
    private final double period;
    private PreviewRig.Frame[] frames;
    /** Light source position and block cell per frame, updated at the
     * configured light rate and at 20 ticks per second respectively. */
    private Vector3f[] smooth;
    private Vector3f[] cell;
    private float[] bright; // DynamicLight brightness per frame, eased over time
    /**
     * No real key equals this before the first bake. The null check on frames also forces that
     * bake.
     */
    private int baked = Integer.MIN_VALUE;

    public PoolScene(Show show) {
        this.show = show;
        this.period = show == Show.DAYLIGHT ? 8.773376530081753
                : LOOP;
    }

    /** Position on the circle at time {@code t}, facing along the walk. */
    private static PreviewRig.Move move(double t) {
        // Angle in [0, 2π). The yaw in degrees is the same angle.
        double angle = Math.PI * 2 * (t % LOOP) / LOOP;
        return new PreviewRig.Move(
                RADIUS * Math.cos(angle), RADIUS * Math.sin(angle),
                (float) Math.toDegrees(angle), t, 1f);
    }

    /** Sky light level at time {@code t}: 13 by day, easing down to 2 at night. */
    private float raw(double t) {
        if (show != Show.DAYLIGHT) return 0f;
        double u = t / period;
        // Rises over u 0.34 to 0.48 and falls over u 0.82 to 0.96. When u is between 0.48 and
        // 0.82, night is 1 and the level is 13 − 11 = 2.
        double night = smooth((u - 0.34) / 0.14) - smooth((u - 0.82) / 0.14);
        return (float) (13.0 - 11.0 * night);
    }

    private static double smooth(double u) {
        u = Math.max(0, Math.min(1, u));
        // Smoothstep 3u² − 2u³ after clamping u to [0, 1].
        return u * u * (3 - 2 * u);
    }

    private void bake(Config cfg) {
        // Bit 0 holds leftSide, bits from 1 hold the rate and bit 8 holds softInDaylight. The rate
        // stays clear of bit 8 only while below 128.
        int key = (cfg.leftSide ? 1 : 0) | (cfg.lightUpdatesPerSecond << 1)
                | (cfg.softInDaylight ? 1 << 8 : 0);
        // The baked tables depend only on these settings.
        if (frames != null && key == baked) return;
        baked = key;
        frames = PreviewRig.bake(PoolScene::move, period, cfg.leftSide);
        int n = frames.length;
        smooth = new Vector3f[n];
        cell = new Vector3f[n];
        bright = new float[n];
        Vector3f lit = null;
        Vector3f block = null;
        // Easing starts from the brightness at t = 0.
        float b = DynamicLight.brightness(raw(0));
        // Two passes: the eased state carries across the wrap, so the second
        // pass starts from the end state and bakes a seamless loop.
        int rate = cfg.lightUpdatesPerSecond, tickCell = 20;
        for (int pass = 0; pass < 2; pass++) {
            int update = -1, tick = -1;
            for (int i = 0; i < n; i++) {
                // A frame index becomes seconds at 60 frames per second.
                double t = i / (double) PreviewRig.FPS; // seconds at the bake's 60 frames per second
                // Fires whenever the count of 1/rate-second steps changes. At rate 10, that is
                // every 6 frames. At rate 0 it fires only on the first frame of each pass.
                if ((int) (t * rate) != update) {
                    update = (int) (t * rate);
                    Vector3f at = frames[i].weight();
                    // Moves under 0.08 blocks (0.0064 squared) keep the previous source.
                    if (lit == null || lit.distanceSquared(at) > 0.0064f) lit = at;
                }
                // The block cell follows the lantern once per game tick.
                if ((int) (t * tickCell) != tick) {
                    tick = (int) (t * tickCell);
                    Vector3f at = frames[i].weight();
                    // Floor gives the containing block, also for negative coordinates.
                    block = new Vector3f((float) Math.floor(at.x), (float) Math.floor(at.y),
                            (float) Math.floor(at.z));
                }
                float target = cfg.softInDaylight ? DynamicLight.brightness(raw(t)) : 0f;
                // Per-frame ease factor 1 − e^(−1/42) ≈ 0.0235, a time constant of 42 frames, or
                // 0.7 s.
                b += (target - b) * (float) (1 - Math.exp(-0.02380952380952381));
                smooth[i] = lit;
                cell[i] = block;
                bright[i] = b;
            }
        }
    }

    @Override
    public void render(Gfx g, Ctx c, int x, int y, int w, int h) {
        Config cfg = Config.get();
        float time = time(c, (float) (period * 1000), cfg.clientLight, cfg.smoothLight, cfg.softInDaylight);
        bake(cfg);
        // Lighting uses the discrete baked frame, while the figure below uses the interpolated
        // sample.
        int now = (int) (time * PreviewRig.FPS / 1000f) % frames.length;
        PreviewRig.Frame f = PreviewRig.sample(frames, time, period);
        BlockState lantern = Props.lantern();
        int base = lantern.getLightEmission();
        // Sky brightness for the daylight show: 0 at night, up to 0.75 by day.
        float sky = show == Show.DAYLIGHT
                ? Math.max(0f, Math.min(1f, (raw(time / 1000.0) - 2f) / 11f)) * 0.75f : 0f;

        // The scene is 198 pixels wide, centred in the given width.
        int ox = x + (w - W) / 2;
        backdrop(g, ox, y);
        // Yaw 45°, pitch 34°, 19 pixels per block, looking at (0, 0.5, 0).
        Cam cam = new Cam(45f, 34f, 19f, ox + W / 2, y + 77, 0f, 0.5f, 0f);
        float level = DynamicLight.levelIn(base, bright[now]);
        float reach = DynamicLight.radiusIn(base, bright[now]);
        Vector3f src = smooth[now];
        Vector3f block = cell[now];
        boolean on = cfg.clientLight;
        boolean soft = cfg.smoothLight;

        // Light at a ground point, averaged over the four surrounding blocks.
        BiFunction<Float, Float, Float> field = (px, pz) -> {
            if (!on) return 0f;
            float sum = 0f;
            for (int i = 0; i < 4; i++) {
                // Offsets of ±0.5 before floor pick the four blocks whose centres surround the
                // point.
                float bx = (float) Math.floor(px + ((i % 2 == 0) ? -0.5f : 0.5f));
                float bz = (float) Math.floor(pz + ((i < 2) ? -0.5f : 0.5f));
                if (soft) { // dynamic light falloff from the smoothed source
                    // Distance from the source to the centre of the ground-level block, at height
                    // 0.5.
                    float dx = bx + 0.5f - src.x, dy = 0.5f - src.y, dz = bz + 0.5f - src.z;
                    sum += DynamicLight.falloff(level, reach, dx * dx + dy * dy + dz * dz);
                } else {
                    // Block light flood: emission minus Manhattan distance
                    // from the lantern's block cell.
                    sum += Math.max(0f, base - Math.abs(bx - block.x) - Math.abs(block.y)
                            - Math.abs(bz - block.z));
                }
            }
            return sum / 4f;
        };

        Mesh mesh = new Mesh();
        float cx = ox + W / 2, cy = y + 78;
        // A 22 by 22 patch of tiles from −11 to 10.
        for (int ix = -11; ix <= 10; ix++) {
            for (int iz = -11; iz <= 10; iz++) {
                // The unsigned shift keeps the tile variant hash non-negative.
                int kind = (ix * 73856093 ^ iz * 19349663) >>> 3;
                Props.ground(mesh, cam, ix, iz, kind, 1, (px, pz, s) -> {
                    float l = field.apply(px, pz);
                    float[] col = Props.lit(l, sky);
                    // Pool strength is 0 at level 3 and full at level 11.
                    float pool = Math.max(0f, Math.min(1f, (l - 3f) / 8f));
                    // With the light off, the ground keeps at least 0.90 alpha.
                    float floor = on ? sky : Math.max(0.90f, sky);
                    float alpha = Math.max(pool, floor)
                            * Props.oval(s.x, s.y, cx, cy, 100f, 72f, 0.3f);
                    return ARGB.colorFromFloat(alpha, col[0], col[1], col[2]);
                });
            }
        }
        // Ground is flushed unsorted before the shadow, so the shadow always draws over it.
        mesh.draw(g, x, y, w, h, false);
        Props.shadow(mesh, cam, (float) f.move().x(), (float) f.move().z(), f.move().yaw());
        mesh.draw(g, x, y, w, h, false);

        // Figure tint from the light level at the lantern, with a floor so
        // the figure stays visible in the dark.
        float[] near = Props.lit(on ? Math.min(15f, soft ? level : base) : 0f, sky);
        float[] tint = new float[3];
        // Minimum tint is 0.42 for red and green and 0.55 for blue.
        for (int i = 0; i < 3; i++) tint[i] = Math.max(i == 2 ? 0.55f : 0.42f, Math.min(1f, near[i] * 0.95f));
        Figure.add(mesh, cam, new Matrix4f()
                        .translate((float) f.move().x(), 0f, (float) f.move().z())
                        .mul(PreviewRig.toWorld(f.move().yaw())),
                PreviewRig.pose(f.move()), tint);
        Props.lantern(mesh, cam, lantern, f.lantern());
        // Figure and lantern are depth-sorted together.
        mesh.draw(g, x, y, w, h, true);

        // Halo around the flame, tinted by the held lantern.
        Vector3f at = cam.project(new Vector3f(f.weight()));
        float[] flame = Lanterns.flame(lantern);
        halo(g, at.x, at.y, 13, ARGB.colorFromFloat(0.35f * (1 - sky * 0.6f), flame[0], flame[1], flame[2]));

        if (show == Show.DAYLIGHT) clock(g, ox + W - 24, y + 8,
                time / (float) (period * 1000.0));
        // Only one note shows: light off outranks the other two.
        if (!on) note(g, x, y, w, h, t("off.light"));
        else if (show == Show.SMOOTH && !soft) note(g, x, y, w, h, t("off.smooth"));
        else if (show == Show.DAYLIGHT && !cfg.softInDaylight) note(g, x, y, w, h, t("off.daylight"));
    }

    /** Vanilla clock item frame for the point {@code u} in the preview day. */
    private static void clock(Gfx g, int x, int y, float u) {
        // A sum rather than a difference: 0 by day, 1 through the night, 2 after the second ramp,
        // so the dial makes one full turn.
        double night = smooth((u - 0.34) / 0.14) + smooth((u - 0.82) / 0.14);
        // 0 to 2 maps onto frames 0 to 64, and 64 wraps to 0. At u 0.6, night is 1, which gives
        // frame 32.
        int frame = (int) Math.round(night * 32) % 64;
        Identifier tex = Identifier.withDefaultNamespace("textures/item/clock_"
                + String.format(Locale.ROOT, "%02d", frame) + ".png");
        g.g.blit(RenderPipelines.GUI_TEXTURED, tex, x, y, 0f, 0f, 16, 16, 16, 16,
                g.a(-1));
    }
}
