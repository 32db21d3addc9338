/*
 * Stages a mining shot in three calls from the scene runner: start builds the place with server
 * commands, sets the camera, rewrites snappy blocks' config file and grabs the mouse; tick, given
 * the tick count, aims the player each tick and either holds attack over a fixed window or pins
 * still chips in place; end lets go of input and clears the area. Options are read anew from the
 * travelers_lantern.demo.* system properties through var at each use. All coordinates are absolute
 * around the floor layer G, so the boxes filled in start and cleared in end must agree.
 */
package io.github.evmefen.travelerslantern.demo;

import io.github.evmefen.travelerslantern.client.BeltClient;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

/**
 * A mining scene: the player breaks a block in a hollow stone room with the lantern on the belt.
 *
 * "place=day" breaks a single block in daylight instead of the room. "view=third" records from
 * behind instead of first person. "light=torch" puts a torch in the room's corner. "crumbs"
 * spawns still chips instead of mining. "snappy", "cubes", "chips" and "big" set snappy blocks'
 * config for the shot.
 */
final class MineScene {
    private MineScene() {}

    /**
     * The y of the room's floor layer; the player stands just above it at -9, and the chip heights
     * in SPOTS and CORNER are added to it.
     */
    private static final int G = -10;
    /**
     * Ticks the scene runs; the last still, "released", is taken at tick 105.
     */
    static final int LENGTH = 110;

    /** A demo var from the travelers_lantern.demo.* system properties, or def when unset or empty. */
    private static String var(String key, String def) {
        // The default is an empty string, so a property set to "" counts as unset and gives def.
        String v = System.getProperty("travelers_lantern.demo." + key, "");
        return v.isEmpty() ? def : v;
    }

    static void start(Minecraft mc) {
        // For example block=gravel gives minecraft:gravel; the same id fills every minable block
        // below.
        String block = "minecraft:" + var("block", "dirt");
        // Either one block out in the day, or a hollow stone room with blocks to mine in it.
        if ("day".equals(var("place", "cave"))) {
            Director.cmd(mc, "time set 6000", "fill 2 -9 0 2 -9 0 " + block);
        } else {
            // The stone shell spans x -6..12, y -10..-4, z -6..6, and hollow leaves its inside as
            // air; then a block wall at x 2..3, z -3..2 ahead of the player and a short one at z
            // 2, both three blocks high from y -9 to -7.
            Director.cmd(mc,
                    "fill -6 -10 -6 12 -4 6 minecraft:stone hollow",
                    "fill 2 -9 -3 3 -7 2 " + block,
                    "fill -1 -9 2 1 -7 2 "+ block);
            if ("torch".equals(var("light", "none"))) Director.cmd(mc, "setblock -5 -9 -5 minecraft:torch");
        }
        // Face +x, looking down at the block; mining fatigue slows the break down.
        Director.cmd(mc, "tp @a 0.5 -9 0.5 -90 30", "effect give @a minecraft:mining_fatigue 100 0 true");
        // Any view other than "third" records in first person.
        mc.options.setCameraType("third".equals(var("view", "first")) ? CameraType.THIRD_PERSON_BACK : CameraType.FIRST_PERSON);
        snappyStyle(var("snappy", "shake"));
        grab(mc, true);
    }

    /** Chips held still at the break, bigger than a real crumb so a still can find them. */
    private static final java.util.List<net.minecraft.client.particle.Particle> CRUMBS = new java.util.ArrayList<>();
    /** The chips' spots, as offsets above the ground level G. */
    private static final double[][] SPOTS = {{2.04, 1.75, -0.2}, {2.04, 1.75, 0.5}, {2.04, 1.75, 1.2}};
    /** The chips' spots for crumbs=corner, looking up. */
    private static final double[][] CORNER = {{1.5, 4.04, -0.4}, {2.04, 4.04, 0.3}, {1.5, 4.12, 1.0}, {2.06, 3.5, 0.5}};
    /**
     * Runs every tick in place of mining once crumbs is set: the ceiling is filled at tick 2 for
     * crumbs=corner, the chips are spawned at tick 10, every tick they are put back on their
     * spots, and stills are taken at ticks 30, 36 and 42.
     */
    private static void crumbs(Minecraft mc, int t) {
        boolean corner = "corner".equals(var("crumbs", ""));
        double[][] spots = corner ? CORNER : SPOTS;
        // tick sets the pitch to 30 just before calling this, so corner overrides it every tick to
        // look up.
        if (corner) mc.player.setXRot(-35f);
        // Stone at y -6 just over the block wall; CORNER heights of 4.04 put chips at y -5.96,
        // just below that layer.
        if (t == 2 && corner)
            Director.cmd(mc, "fill 1 -6 -3 3 -6 2 minecraft:stone");
        if (t == 10) {
            // Cleared first so the index loop below pairs each chip with its spot, CRUMBS having
            // one entry per row of spots.
            CRUMBS.clear();
            for (double[] s : spots) {
                // The source block is the one holding (1.5, -6.5, z); for z -0.2 that is (1, -7,
                // -1).
                var p = crumb(mc, s[0], G + s[1], s[2], BlockPos.containing(1.5, -6.5, s[2]));
                // Bigger and long-lived, so the stills can see them.
                p.scale(2.5f);
                p.setLifetime(200);
                CRUMBS.add(p);
                mc.particleEngine.add(p);
            }
        }
        for (int i = 0; i < CRUMBS.size(); i++) {
            // Keep each chip still on its spot.
            CRUMBS.get(i).setParticleSpeed(0, 0, 0);
            // SPOTS x of 2.04 keeps the chips just off the face of the block wall at x 2.
            CRUMBS.get(i).setPos(spots[i][0], G + spots[i][1], spots[i][2]);
        }
        // Names the stills crumbs, crumbs_36 and crumbs_42.
        if (t == 30 || t == 36 || t == 42) Director.still(mc, t == 30 ? "crumbs" : "crumbs_" + t);
    }

    /**
     * One chip, made as snappy blocks' Chip through reflection when it is there; a plain
     * TerrainParticle otherwise, so the demo keeps running.
     */
    private static net.minecraft.client.particle.TerrainParticle crumb(
            Minecraft mc, double x, double y, double z, net.minecraft.core.BlockPos from) {
        // Every chip shows cobblestone, whatever block the scene mines.
        var state = net.minecraft.world.level.block.Blocks.COBBLESTONE.defaultBlockState();
        try {
            // Takes the first public constructor and passes it the same arguments as the
            // TerrainParticle below; if the class is absent, or another reflective failure occurs,
            // the plain particle is used.
            return (net.minecraft.client.particle.TerrainParticle)
                    Class.forName("io.github.evmefen.snappyblocks.burst.Chip").getConstructors()[0]
                            .newInstance(mc.level, x, y, z, 0.0, 0.0, 0.0, state,
                                    (Object) from);
        } catch (ReflectiveOperationException e) {
            return new net.minecraft.client.particle.TerrainParticle(
                    mc.level, x, y, z, 0.0, 0.0, 0.0, state, from);
        }
    }

    /**
     * Called every tick; aiming comes before the crumbs branch so both modes share the same view.
     */
    static void tick(Minecraft mc, int t) {
        // The lantern goes on the belt at tick 3, unless lantern=off.
        if (t == 3 && BeltClient.beltOf(mc.player).isEmpty() && !"off".equals(var("lantern", "on")))
            net.minecraft.client.KeyMapping.click(io.github.evmefen.travelerslantern.client.Keys.TOGGLE.getDefaultKey());
        if (t == 6) mc.player.getInventory().setSelectedSlot(4);

        // Look down at the block the whole time.
        mc.player.setYRot(-90f);
        mc.player.setYHeadRot(-90f);
        mc.player.setXRot(30f);
        // Any value other than "false", such as crumbs=corner, switches to chips and skips mining
        // and its stills.
        if (!"false".equals(var("crumbs", "false"))) { crumbs(mc, t); return; }
        if (t == 30) Director.still(mc, "before_mining");
        // Attack is held for 50 ticks, 35 through 84, and released at 85.
        Director.hold(mc.options.keyAttack, t >= 35 && t < 85);
        // Stills while mining, every four ticks.
        if (t >= 42 && t <= 78 && t % 4 == 2) Director.still(mc, "mining_" + t);
        if (t == 105) Director.still(mc, "released");
    }

    static void end(Minecraft mc) {
        // Released first so attack does not stay held after the scene.
        Director.hold(mc.options.keyAttack, false);
        grab(mc, false);
        mc.options.setCameraType(CameraType.THIRD_PERSON_BACK);
        // Clears from y -9 up, which takes the blocks, walls and torch, then turns the -10 floor
        // into grass.
        Director.cmd(mc, "effect clear @a", "fill -6 -9 -6 12 -4 6 minecraft:air", "fill -6 -10 -6 12 -10 6 minecraft:grass_block");
    }

    /**
     * Rewrites snappy blocks' config json in place: its pulse style, and optionally cubes,
     * chips and a bigger twist.
     */
    private static void snappyStyle(String style) {
        try {
            // A path relative to the working directory; a missing file leaves the style unset
            // without error.
            java.nio.file.Path f = java.nio.file.Path.of("config", "snappy_blocks.json");
            if (!java.nio.file.Files.exists(f)) return; // no snappy config: nothing to set
            // Any lowercase style is replaced, so the edit works whatever the file held before.
            String s = java.nio.file.Files.readString(f)
                    .replaceAll("\"pulseStyle\": \"[a-z]+\"", "\"pulseStyle\": \"" + style + "\"");
            // The value is copied as given, for example cubes=true.
            if (!var("cubes", "").isEmpty()) s = s.replaceAll("\"cubes\": [a-z]+", "\"cubes\": " + var("cubes", ""));
            System.out.println("[bldemo] mine: snappy cubes " + s.contains("\"cubes\": true"));
            // Any chips value other than "on" turns chips off; only a "true" value is rewritten.
            if (!var("chips", "on").equals("on")) s = s.replaceAll("\"chips\": true", "\"chips\": false");
            // big=on: a larger break twist.
            if (var("big", "off").equals("on")) s = s.replaceAll("\"twist.yaw\": [0-9.]+", "\"twist.yaw\": 35.0")
                    .replaceAll("\"twist.pitch\": [0-9.]+", "\"twist.pitch\": 25.0")
                    .replaceAll("\"twist.reach\": [0-9.]+", "\"twist.reach\": 0.15")
                    .replaceAll("\"twist.ticks\": [0-9.]+", "\"twist.ticks\": 8.0");
            // The whole text is written back; a read or write failure is printed and the scene
            // goes on.
            java.nio.file.Files.writeString(f, s);
        } catch (java.io.IOException e) { System.out.println("[bldemo] mine: snappy config " + e); }
    }

    private static void grab(Minecraft mc, boolean on) {
        // Grab or release through the handler, then set its private mouseGrabbed field by
        // reflection only if that did not take.
        if (on) mc.mouseHandler.grabMouse();
        else mc.mouseHandler.releaseMouse();
        // Skips the reflection when the handler call already took.
        if (mc.mouseHandler.isMouseGrabbed() == on) return;
        try {
            var f = mc.mouseHandler.getClass().getDeclaredField("mouseGrabbed");
            f.setAccessible(true);
            f.setBoolean(mc.mouseHandler, on);
        } catch (ReflectiveOperationException e) {
            System.out.println("[bldemo] mine: no mouseGrabbed field " + e);
        }
    }
}
