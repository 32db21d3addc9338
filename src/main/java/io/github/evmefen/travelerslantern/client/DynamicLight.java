/*
 * Client-side dynamic lighting from worn lanterns, kept as one Source per wearing player in a
 * static map keyed by entity id. Each client tick rebuilds the map from the level's players,
 * reusing each old Source, and redraws the terrain where lights went out. BeltLayer then moves a
 * source onto the drawn lantern through seen. Renderer hooks query at, atFace and lightColor. Each
 * returns the brightest source whose reach covers the point and whose line of blocks to it is
 * clear; QuadLight packs that value into vertex light.
 */
package io.github.evmefen.travelerslantern.client;

import io.github.evmefen.travelerslantern.Compat;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.server.Lights;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;

/**
 * The smooth light of each lantern worn in the client's level: one source per wearer, at the
 * swinging lantern, falling off with distance and stopped by solid blocks.
 */
public final class DynamicLight {
    private DynamicLight() {}

    /** A light source: where it shines from, its level and how soft daylight makes it. */
    private static final class Source {
        Vec3 at;
        /**
         * Seconds of the last move. Negative infinity lets any elapsed-time check pass.
         */
        double movedAt = Double.NEGATIVE_INFINITY;
        int base;
        /**
         * 0 in the dark to 1 in daylight, eased towards the sky brightness each tick.
         */
        float bright;
    }

    /**
     * Only players wearing a lantern at the last tick have entries.
     */
    private static final Map<Integer, Source> sources = new HashMap<>();
    /** Per tick, how far the daylight softening eases towards its target. */
    private static final float EASE = 0.1f;

    /** Whether any lantern lights the client's world. */
    public static boolean active() {
        return Config.get().clientLight && !sources.isEmpty();
    }

    /** Where the belt layer drew an entity's lantern, at that entity's time in seconds. */
    static void seen(int entityId, Vec3 at, double time) {
        Source s = sources.get(entityId);
        // Moves only a source that tick already made; seen never creates one.
        if (s != null) follow(s, at, time);
    }

    /** The entity's light source, or null. */
    public static Vec3 sourceOf(int entityId) {
        Source s = sources.get(entityId);
        return s == null ? null : s.at;
    }

    /**
     * The client tick: a source for each lantern worn in the level (a hidden one too), softened
     * by daylight. A lantern no layer draws lights from the hip.
     */
    public static void tick(Minecraft mc) {
        Config c = Config.get();
        // The old map is copied so a source that survives a tick keeps its position, move time and
        // eased brightness. Whatever is left in before afterwards is a light that went out.
        Map<Integer, Source> before = new HashMap<>(sources);
        sources.clear();
        if (mc.level != null && c.clientLight) {
            for (AbstractClientPlayer p : mc.level.players()) {
                ItemStack belt = BeltClient.beltOf(p);
                if (belt.isEmpty()) continue;
                Source s = before.remove(p.getId());
                if (s == null) s = new Source();
                s.base = Lanterns.light(belt);
                // If no layer has drawn the lantern for more than 0.25 s, for instance while it is
                // hidden or off screen, the source falls back to hip height above the feet.
                if (s.at == null || p.tickCount / 20.0 - s.movedAt > 0.25)
                    follow(s, p.position().add(0, Lights.HIP, 0), p.tickCount / 20.0);
                // Sky light at the source's block, mapped to 0..1. With softInDaylight off the
                // target is 0, so the light eases back to full strength.
                float sky = c.softInDaylight ? brightness(mc.level.getBrightness(LightLayer.SKY, BlockPos.containing(s.at.x, s.at.y, s.at.z))) : 0f;
                // Closes a tenth of the gap per tick: from 0 towards 1 it reaches 0.1, then 0.19,
                // then 0.271.
                s.bright += (sky - s.bright) * EASE;
                sources.put(p.getId(), s);
            }
        }
        // Where a light went out, the terrain is redrawn too.
        before.values().forEach(s -> redraw(mc, s.at));
    }

    /**
     * With smooth light the source moves to the lantern at most {@code lightUpdatesPerSecond}
     * times a second; without it, a block at a time. The terrain around a move is redrawn.
     */
    private static void follow(Source s, Vec3 lantern, double time) {
        Config c = Config.get();
        // Without smooth light the source snaps to the centre of the block holding the lantern.
        Vec3 want = c.smoothLight ? lantern : Vec3.atCenterOf(BlockPos.containing(lantern.x, lantern.y, lantern.z));
        // In smooth mode a move is due once 1/lightUpdatesPerSecond has passed, about 0.0167 s at
        // 60. In block mode, or on first placement, it is due only when the target differs from
        // the current spot.
        boolean due = c.smoothLight && s.at != null ? time - s.movedAt >= 1.0 / c.lightUpdatesPerSecond : !want.equals(s.at);
        if (!due) return;
        Minecraft mc = Minecraft.getInstance();
        // Both the old and the new spot are redrawn, so terrain lit before loses the light.
        redraw(mc, s.at);
        s.at = want;
        s.movedAt = time;
        redraw(mc, s.at);
    }

    private static void redraw(Minecraft mc, Vec3 at) {
        if (at == null) return;
        BlockPos p = BlockPos.containing(at.x, at.y, at.z);
        // Marks 15 blocks each way around the source's block.
        mc.levelRenderer.setBlocksDirty(p.getX() - 15, p.getY() - 15, p.getZ() - 15, p.getX() + 15, p.getY() + 15, p.getZ() + 15);
    }

    /** The dynamic light at a point: the brightest source that reaches it unblocked. */
    public static float at(double x, double y, double z) {
        return light(sources.values(), x, y, z);
    }

    /** The light on a face: only sources in front of it reach it. */
    public static float atFace(double x, double y, double z, double nx, double ny, double nz) {
        // A source counts as in front when its offset from the point has a positive dot product
        // with the face normal. A source lying in the face's plane is left out.
        List<Source> front = sources.values().stream()
                .filter(s -> (s.at.x - x) * nx + (s.at.y - y) * ny + (s.at.z - z) * nz > 0).toList();
        // Just off the face, so the block behind it does not stop the light.
        return light(front, x + nx * 0.01, y + ny * 0.01, z + nz * 0.01);
    }

    private static float light(Collection<Source> from, double x, double y, double z) {
        Level level = Minecraft.getInstance().level;
        // Returns 0 when there is no level or client light is off, whatever sources remain.
        if (level == null || !Config.get().clientLight) return 0;
        float most = 0;
        for (Source s : from) {
            float l = levelIn(s.base, s.bright), reach = radiusIn(s.base, s.bright);
            double dx = x - s.at.x, dy = y - s.at.y, dz = z - s.at.z;
            float d2 = (float) (dx * dx + dy * dy + dz * dz);
            // The cheap distance test runs before the ray walk. Falloff is linear: level 15, reach
            // 15 and distance 5 give 10.
            if (d2 < reach * reach && clear(level, s.at, x, y, z)) most = Math.max(most, falloff(l, reach, d2));
        }
        return most;
    }

    /** Whether no solid block stands between the source and the point (the source's own block aside). */
    private static boolean clear(Level level, Vec3 from, double x, double y, double z) {
        double d = Math.sqrt(from.distanceToSqr(new Vec3(x, y, z)));
        BlockPos own = BlockPos.containing(from.x, from.y, from.z);
        BlockPos last = null;
        // Four samples per block of distance, so 3 blocks gives 12, and the last sample is the
        // point itself. A point at the source gives no samples and counts as clear.
        for (int i = 1, n = (int) Math.ceil(d * 4); i <= n; i++) {
            double f = i / (double) n;
            BlockPos p = BlockPos.containing(from.x + (x - from.x) * f, from.y + (y - from.y) * f, from.z + (z - from.z) * f);
            // Consecutive samples in one block are checked once, and the source's own block never
            // stops the light.
            if (p.equals(own) || p.equals(last)) continue;
            last = p;
            if (Compat.solid(level.getBlockState(p), level, p)) return false;
        }
        return true;
    }

    /** How bright the surroundings are from the sky light level, 0 in the dark to 1 in full daylight. */
    public static float brightness(float sky) {
        // Sky light of 4 or less gives 0 and 13 or more gives 1; 8.5 gives 0.5.
        return Math.max(0f, Math.min(1f, (sky - 4f) / 9f));
    }

    /** A lantern's level, softer in bright surroundings. */
    public static float levelIn(int base, float bright) {
        // Full daylight cuts the level by 40%: base 15 at bright 1 gives 9.
        return base * (1f - 0.4f * bright);
    }

    /** How far the light reaches: one level a block, as block light falls. */
    public static float radiusIn(int base, float bright) {
        return levelIn(base, bright);
    }

    /** The light at a squared distance from a source of that level and reach. */
    public static float falloff(float level, float reach, float d2) {
        // Falls linearly from the full level at the source to 0 at the edge of the reach.
        return Math.max(0f, level * (1f - (float) Math.sqrt(d2) / reach));
    }

    /** Vanilla's light lookup: the block light raised to the dynamic light, except in another mod's views. */
    public static int lightColor(Object level, BlockPos pos, int packed) {
        if (Compat.worldView(level) || !active()) return packed;
        // The dynamic light is sampled at the block's centre.
        return QuadLight.raise(packed, at(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5));
    }
}
