/*
 * Screenshots the settings preview pane: a static list of shots is built once on class load, then
 * tick, given the tick count, spends EACH ticks per shot after a 10-tick lead-in, acting on
 * sub-ticks 0, 2, 3, 5 and 7. Tick 2 saves the player's settings into before and opens the
 * settings screen, and once the last shot is done they are put back and the screen closed. leave
 * then drops the world and arms titleTicks, after which titleTick runs the title-screen rows with
 * its own counter and ends with Director.finish. Preview.debugTime is shared with the pane and
 * pins its clock while shots run.
 */
package io.github.evmefen.travelerslantern.demo;

import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.ui.WalkScene;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

/**
 * bldemo=preview: settings screenshots of the preview pane. Each shot resets the config,
 * applies its own change, reveals its row, hovers it so the pane shows that row's preview,
 * sets the preview time, then checks the preview kind and takes a still. Afterwards the
 * same is done on the title screen, with no world.
 */
final class PreviewShots {
    /**
     * time is milliseconds of preview time, or -1 for just past the first clink; set runs after
     * reset, so each shot states only its own change.
     */
    private record Shot(String name, String key, String kind, Runnable set, int time) {}

    /**
     * Filled once by the static block below; its order is the shot order, and shotName and the
     * kind check index into it.
     */
    private static final java.util.List<Shot> SHOTS = new java.util.ArrayList<>();

    static {
        // dense=...: frame-by-frame captures of a few features instead of the stills.
        String dense = System.getProperty("travelers_lantern.demo.dense", "");
        // Only emptiness is tested, so any non-empty dense value takes the frame lists.
        if (!dense.isEmpty()) dense();
        else stills();
    }

    /** The title screen's rows: [row key, preview kind]. */
    private static final String[][] TITLE = {
            {"leftSide", "hip"}, {"clinks", "clink"}, {"clientLight", "light"},
            {"softInDaylight", "daylight"}, {"smoothLight", "smooth"},
    };
    private static int titleTicks = -1; // -1 when not running; else ticks since leaving the world

    private static final int EACH = 8; // ticks per shot
    /**
     * A copy of the player's settings taken at tick 2 and restored after the last shot.
     */
    private static Config before;

    private static void dense() {
        // For example hip takes 1100 * 60 / 1000 = 66 frames from 0 ms.
        frames("hip", "leftSide", "hip", () -> {}, 0, 1100);
        frames("knock", "clinks", "clink", () -> {}, 1300, 1700);
        frames("smooth", "smoothLight", "smooth", () -> {}, 500, 1000);
        frames("smooth-off", "smoothLight", "smooth", () -> Config.get().smoothLight = false, 500, 1000);
        frames("smooth-rate", "lightUpdatesPerSecond", "smooth", () -> Config.get().lightUpdatesPerSecond = 20, 500, 1000);
    }

    /**
     * The frame count is rounded down and each time rounded to the nearest ms: knock gives 102
     * frames at 1300, 1317, 1333 ms and so on.
     */
    private static void frames(String name, String key, String kind, Runnable set,
                               int from, int length) {
        // 60 shots per second of preview time, starting at from (ms).
        for (int i = 0; i < length * 60 / 1000; i++)
            add(name, key, kind, set, from + Math.round(i * 1000f / 60f));
    }

    private static void stills() {
        // Several times give several shots under one name; only the first of such a run has its
        // kind checked.
        add("hip-left", "leftSide", "hip", () -> {}, 0, 600, 1900);
        add("hip-right", "leftSide", "hip", () -> Config.get().leftSide = false, 600);
        add("model", "showLantern", "model", () -> {}, 600);
        add("model-off", "showLantern", "model", () -> Config.get().showLantern = false, 600);
        add("free", "freeLantern", "free", () -> Config.get().freeLantern = true, 600);
        add("free-off", "freeLantern", "free", () -> {}, 600);
        // A time of -1 takes the still just after the first clink instead.
        add("clink", "clinks", "clink", () -> {}, 600, 1500, -1, 3200);
        add("clink-quiet", "clinkVolume", "clink", () -> Config.get().clinkVolume = 20, -1);
        add("clink-off", "clinks", "clink", () -> Config.get().clinks = false, -1);
        add("light", "clientLight", "light", () -> {}, 0, 1100, 2200, 3300);
        add("light-off", "clientLight", "light", () -> Config.get().clientLight = false, 1100);
        add("day-soft", "softInDaylight", "daylight", () -> Config.get().softInDaylight = true, 800, 3300, 5300, 7900);
        add("day-full", "softInDaylight", "daylight", () -> {}, 800, 5300);
        add("smooth", "smoothLight", "smooth", () -> {}, 700, 1100);
        add("smooth-off", "smoothLight", "smooth", () -> Config.get().smoothLight = false, 700, 1100);
        add("smooth-rate", "lightUpdatesPerSecond", "smooth", () -> Config.get().lightUpdatesPerSecond = 20, 700);
    }

    /**
     * Adds one shot per time, all sharing the same set.
     */
    private static void add(String name, String key, String kind, Runnable set, int... times) {
        for (int t : times) SHOTS.add(new Shot(name, key, kind, set, t));
    }

    /**
     * 10 lead-in ticks, EACH per shot and 4 after; the stills list holds 30 shots, so the scene
     * takes 254 ticks and the settings come back at tick 250.
     */
    static int length() { return 10 + SHOTS.size() * EACH + 4; }

    /** The settings every shot starts from before applying its own change. */
    private static void reset() {
        // Covers the same fields as the copy into before and its restore, so a new setting needs
        // all three.
        Config c = Config.get();
        c.leftSide = true;
        c.showLantern = true;
        c.freeLantern = false;
        c.clinks = true;
        c.clinkVolume = 100;
        c.clientLight = true;
        c.softInDaylight = false;
        c.smoothLight = true;
        c.lightUpdatesPerSecond = 60;
    }

    /** The preview pane needs a window at least 1600 pixels wide. */
    private static boolean tooSmall(Minecraft mc) { return mc.getWindow().getWidth() < 1600; }

    /**
     * Called every tick with the tick count from the scene start.
     */
    static void tick(Minecraft mc, int t) {
        if (tooSmall(mc)) {
            // Checked once as skipped, and every tick then returns.
            if (t == 2) Director.check("skipped", true, "window too small for the preview pane: run with --var width=1920 --var height=1080");
            return;
        }
        if (t == 2) {
            Config c = Config.get();
            // Copied field by field, the same fields reset sets.
            before = new Config();
            before.leftSide = c.leftSide; before.showLantern = c.showLantern;
            before.freeLantern = c.freeLantern; before.clinks = c.clinks;
            before.clinkVolume = c.clinkVolume; before.clientLight = c.clientLight;
            before.softInDaylight = c.softInDaylight; before.smoothLight = c.smoothLight;
            before.lightUpdatesPerSecond = c.lightUpdatesPerSecond;
            reset();
            // 0 pins the preview clock; it goes back to -1 when the shots are done.
            io.github.evmefen.profetsettings.Preview.debugTime = 0f;
            mc.gui.setScreen(io.github.evmefen.travelerslantern.ConfigHook.create(null));
        }
        // i is the shot index and at the tick within it; for example t = 27 gives shot 2, sub-tick
        // 1.
        int i = (t - 10) / EACH, at = (t - 10) % EACH;
        if (t < 10 || i >= SHOTS.size()) {
            // at == 0 restores only once, at t = 10 + SHOTS.size() * EACH, which still falls
            // inside length.
            if (t >= 10 && i >= SHOTS.size() && at == 0) {
                // All shots taken: put the player's settings back.
                io.github.evmefen.profetsettings.Preview.debugTime = -1f;
                Config c = Config.get();
                c.leftSide = before.leftSide; c.showLantern = before.showLantern;
                c.freeLantern = before.freeLantern; c.clinks = before.clinks;
                c.clinkVolume = before.clinkVolume; c.clientLight = before.clientLight;
                c.softInDaylight = before.softInDaylight; c.smoothLight = before.smoothLight;
                c.lightUpdatesPerSecond = before.lightUpdatesPerSecond;
                mc.gui.setScreen(null);
            }
            return;
        }
        // Checked each tick, so another screen fails the shot instead of breaking a cast.
        if (!(mc.gui.screen() instanceof io.github.evmefen.profetsettings.ProfetSettingsScreen hub)) {
            if (at == 0) Director.check(shotName(i), false, "settings screen not open: " + mc.gui.screen());
            return;
        }
        Shot s = SHOTS.get(i);
        // Reset before set, so one shot's change never carries into the next.
        if (at == 0) {
            reset();
            s.set().run();
            hub.debugRevealRow(s.key());
        }
        if (at == 2) {
            // Hovering the row switches the preview pane; slider rows are hovered at a different point.
            float offX = s.key().equals("clinkVolume") || s.key().equals("lightUpdatesPerSecond") ? 0.5f : -1f;
            int[] p = hub.debugPoint(s.key(), offX);
            if (p != null) hub.debugHover(p[0], p[1]);
        }
        // A negative time shows 0 for now and is moved past the first clink at sub-tick 5.
        if (at == 3) io.github.evmefen.profetsettings.Preview.debugTime = Math.max(0, s.time());
        if (at == 5 && s.time() < 0) io.github.evmefen.profetsettings.Preview.debugTime = WalkScene.firstBumpMs + 100; // just past the first clink
        if (at == 7) {
            // The pane must show the row's kind; checked once per run of shots with the same
            // name, or whenever it is wrong.
            boolean right = s.kind().equals(hub.debugPreviewKind());
            // For example hip-left has three shots: only its first is checked, unless a later one
            // shows the wrong kind.
            if (!right || i == 0 || !SHOTS.get(i - 1).name().equals(s.name())) Director.check("kind_" + s.name(), right, "row " + s.key() + " shows preview " + hub.debugPreviewKind());
            if (s.name().equals("clink") && s.time() < 0) {
                // Only the clink shot timed after the first clink also checks that the loop holds
                // clinks.
                Director.check("clinks", WalkScene.bakedBumps > 0, WalkScene.bakedBumps + " clinks in the loop, first at " + WalkScene.firstBumpMs + " ms");
            }
            Director.still(mc, shotName(i));
        }
    }

    /**
     * When too small it checks skipped and finishes at once, titleTicks staying -1; otherwise
     * titleTicks at 0 arms titleTick, and the disconnect runs later on the client's own queue.
     */
    static void leave(Minecraft mc) {
        if (tooSmall(mc)) { Director.check("skipped", true, "window too small for the preview pane: run with --var width=1920 --var height=1080"); Director.finish(); return; }
        titleTicks = 0;
        mc.execute(() -> mc.disconnectFromWorld(Component.literal("title")));
    }

    /**
     * The title screen: with no world, each row's preview kind is checked and a still is
     * taken, with the same reveal/hover/settle rhythm as the in-game shots. Returns whether
     * it handled the tick.
     */
    static boolean titleTick(Minecraft mc) {
        // Declines while unarmed or still in a world, so the ticks of the disconnect are not
        // counted.
        if (titleTicks < 0 || mc.level != null) return false;
        int t = ++titleTicks;
        // The title screen is passed as the screen to return to.
        if (t == 20) { // open the settings over the title screen
            io.github.evmefen.profetsettings.Preview.debugTime = 600f;
            mc.gui.setScreen(io.github.evmefen.travelerslantern.ConfigHook.create(mc.gui.screen()));
        }
        // Five rows of EACH ticks from tick 30 end at tick 70, when i reaches TITLE.length.
        int i = (t - 30) / EACH, at = (t - 30) % EACH;
        if (t < 30 || i >= TITLE.length) {
            if (i >= TITLE.length) {
                // Back to -1, so later calls decline and nothing runs twice.
                titleTicks = -1;
                io.github.evmefen.profetsettings.Preview.debugTime = -1f;
                mc.gui.setScreen(null);
                Director.finish();
            }
            return true;
        }
        if (!(mc.gui.screen() instanceof io.github.evmefen.profetsettings.ProfetSettingsScreen hub)) {
            if (at == 0) Director.check("title_" + TITLE[i][1], false, "settings screen not open: " + mc.gui.screen());
            return true;
        }
        if (at == 0) hub.debugRevealRow(TITLE[i][0]);
        if (at == 2) {
            int[] p = hub.debugPoint(TITLE[i][0], -1f);
            if (p != null) hub.debugHover(p[0], p[1]);
        }
        if (at == 7) {
            // Also requires no player, so the row passes only with no world loaded.
            Director.check("title_" + TITLE[i][1], TITLE[i][1].equals(hub.debugPreviewKind())
                    && mc.player == null, "no world: row " + TITLE[i][0] + " shows preview " + hub.debugPreviewKind());
            Director.still(mc, "title-" + TITLE[i][1]);
        }
        return true;
    }

    private static String shotName(int i) {
        Shot s = SHOTS.get(i);
        // Times are padded to five digits so file names sort by time: 600 gives hip-left-00600,
        // and -1 gives clink-bump.
        return s.name() + "-" + (s.time() < 0 ? "bump" : String.format(java.util.Locale.ROOT, "%05d", s.time()));
    }
}
