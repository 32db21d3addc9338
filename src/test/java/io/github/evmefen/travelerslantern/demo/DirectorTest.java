/*
 * Runs demo scenes, chosen by a system property, through a Host and captures what they print to
 * standard output. The tests check the pass lines, the summary, and whether the scene closed the
 * game, including the case of an unknown scene name. Standard output and the property are restored
 * after each test, so later tests print and run normally.
 */
package io.github.evmefen.travelerslantern.demo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.evmefen.travelerslantern.server.Host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DirectorTest {
    /**
     * Captured when the test instance is made, so restore can put the real stream back.
     */
    private final PrintStream out = System.out;

    @AfterEach
    void restore() {
        System.setOut(out);
        System.clearProperty("travelers_lantern.demo");
    }

    /** Plays the game until the scene closes it, or the ticks run out; gives what it printed. */
    private static String play(Host h, String scene, int ticks) {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so every printed line is in the buffer by the time it is read.
        System.setOut(new PrintStream(printed, true));
        System.setProperty("travelers_lantern.demo", scene);
        // The scene runs with the host's server set as the client's singleplayer server.
        h.mc.singleplayerServer = h.server;
        // The loop stops early once a scene sets running to false.
        for (int i = 0; i < ticks && h.mc.running; i++) {
            h.tick();
            // Three frames are drawn per tick, at partial ticks 0, 1/3 and 2/3.
            for (int f = 0; f < 3; f++) h.frame(f / 3f);
        }
        return printed.toString();
    }

    @Test
    void runsTheSceneThePropertyNamesThenSumsUpAndCloses() throws Exception {
        Host h = new Host(false);
        h.player.getInventory().setItem(0, new ItemStack(Items.LANTERN));
        String printed = play(h, "hidden", 100);
        assertTrue(printed.contains("[bldemo] pass hidden/not_drawn"), printed);
        assertTrue(printed.contains("[bldemo] hidden done: 3 passed, 0 failed"), printed);
        // The scene closed the game after printing its summary.
        assertFalse(h.mc.running);
    }

    @Test
    void theSecondDrawShowsTheSameRodAndSwitchingDrawsDoesNotSnapIt() throws Exception {
        Host h = new Host(false);
        h.player.getInventory().setItem(0, new ItemStack(Items.LANTERN));
        String printed = play(h, "extra", 240);
        assertTrue(printed.contains("[bldemo] pass extra/sim_same_rod"), printed);
        assertTrue(printed.contains("[bldemo] pass extra/sim_smooth"), printed);
    }

    @Test
    void anUnknownSceneIsAFailedCheck() throws Exception {
        Host h = new Host(false);
        String printed = play(h, "nowhere", 5);
        // An unknown scene name is reported as one failed check called scene, and the summary
        // counts it.
        assertTrue(printed.contains("[bldemo] FAIL nowhere/scene"), printed);
        assertTrue(printed.contains("[bldemo] nowhere done: 0 passed, 1 failed"), printed);
    }
}
