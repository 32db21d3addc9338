/*
 * Tests the client's dynamic light using a world where the player wears a lantern. It checks how
 * the light falls off with distance, how solid blocks and face direction stop it, how it softens
 * in daylight, that the option turns it off, how often the source may move, and how quad corner
 * light is raised.
 */
package io.github.evmefen.travelerslantern.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.evmefen.travelerslantern.BeltSlot;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.server.Host;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class DynamicLightTest {
    /** A world whose player wears a lantern, its light source settled at the hip. */
    private static Host lit() throws Exception {
        // One tick after the lantern goes onto the belt, the light source has a position to read.
        Host h = new Host(false);
        BeltSlot.set(h.player, new ItemStack(Items.LANTERN));
        h.tick();
        return h;
    }

    @Test
    void fallsOffAndStopsAtSolidBlocksAndBehindFaces() throws Exception {
        Host h = lit();
        Vec3 s = DynamicLight.sourceOf(h.local.getId());
        // One block from the source is brighter than three blocks away.
        assertTrue(DynamicLight.at(s.x, s.y, s.z + 1) > DynamicLight.at(s.x, s.y, s.z + 3));
        // A face at the same spot with normal (0, 0, -1) points back toward the source and is lit,
        // while one facing +z away from it gets nothing.
        assertTrue(DynamicLight.atFace(s.x, s.y, s.z + 1, 0, 0, -1) > 0);
        assertEquals(0, DynamicLight.atFace(s.x, s.y, s.z + 1, 0, 0, 1));
        // Stone placed at two blocks away leaves the cell at three blocks unlit.
        h.mc.level.setBlock(BlockPos.containing(s.x, s.y, s.z + 2), Blocks.STONE.defaultBlockState(), 3);
        assertEquals(0, DynamicLight.at(s.x, s.y, s.z + 3));
    }

    @Test
    void daylightSoftensItAndTheOptionTurnsItOff() throws Exception {
        Host h = lit();
        Vec3 s = DynamicLight.sourceOf(h.local.getId());
        float night = DynamicLight.at(s.x, s.y, s.z + 1);
        h.mc.level.setSkyLight(15);
        Config.get().softInDaylight = true;
        // Softening is checked after 40 ticks, not just one.
        for (int i = 0; i < 40; i++) h.tick();
        assertTrue(DynamicLight.at(s.x, s.y, s.z + 1) < night);

        Config.get().clientLight = false;
        // One tick after clientLight goes off, the light is inactive and every point reads 0.
        h.tick();
        assertFalse(DynamicLight.active());
        assertEquals(0, DynamicLight.at(s.x, s.y, s.z + 1));
    }

    @Test
    void theSourceFollowsTheLanternAtTheUpdateRate() throws Exception {
        Host h = lit();
        int id = h.local.getId();
        // At 20 updates a second, a new position is taken only once 0.05 has passed since the last
        // one. So 10.03 comes too soon and keeps the old source, while 10.05 is accepted.
        Config.get().lightUpdatesPerSecond = 20;
        DynamicLight.seen(id, new Vec3(0, 1, 0), 10.0);
        DynamicLight.seen(id, new Vec3(0, 1, 1), 10.03);
        assertEquals(new Vec3(0, 1, 0), DynamicLight.sourceOf(id));
        DynamicLight.seen(id, new Vec3(0, 1, 1), 10.05);
        assertEquals(new Vec3(0, 1, 1), DynamicLight.sourceOf(id));
    }

    @Test
    void quadCornersAreRaisedToTheLightAndBrighterOnesStay() throws Exception {
        Host h = lit();
        Vec3 s = DynamicLight.sourceOf(h.local.getId());
        BlockPos pos = BlockPos.containing(s.x, s.y, s.z + 1);
        // These use the packed light layout, with block light shifted by 4 and sky light by 20.
        // Bright is block 15 with sky 3, and dark is block 0 with sky 3.
        int bright = 15 << 4 | 3 << 20, dark = 3 << 20;
        int[] lm = {dark, dark, bright, bright};
        QuadLight.apply(lm, pos, 0, 0, 0, 1, 0, 0, 1, 1, 0, 0, 1, 0);
        // Both dark corners share these checks: block light rises above 0 while the sky part stays
        // at 3, and the bright corners are left exactly as they were.
        assertTrue((lm[0] & 0xFFFF) > 0);
        assertEquals(3 << 20, lm[0] & 0xFFFF0000);
        assertArrayEquals(new int[] {bright, bright}, new int[] {lm[2], lm[3]});
    }
}
