/*
 * Runs a timed cave test in three steps, and start must run before end. Start saves and turns off
 * smooth light, gives a lantern and builds a stone box. Tick acts on given tick counts: it puts
 * the lantern on and checks block light at spots near the player. It then walks forward, places
 * and removes a torch, turns the lantern off and requires darkness. End restores smooth light,
 * saves the config, empties the box and lays a grass floor.
 */
package io.github.evmefen.travelerslantern.demo;

import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.client.BeltClient;
import io.github.evmefen.travelerslantern.client.Keys;
import io.github.evmefen.travelerslantern.server.Lights;

import java.util.Locale;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LightLayer;

/**
 * The cave scenes: a closed stone room, lit by the lantern on the belt,
 * with a torch placed and removed, and dark again once the lantern is
 * off. Smooth light is switched off while they run.
 */
final class CaveScenes {
    private CaveScenes() {}

    /** Floor height of the cave. */
    private static final int G = -10;
    /**
     * This is only set in start, so end restores whatever start saved.
     */
    private static boolean smoothWas;

    static void start(Minecraft mc) {
        smoothWas = Config.get().smoothLight;
        Config.get().smoothLight = false;
        Director.cmd(mc, "give " + Director.name(mc) + " minecraft:lantern");
        // The box spans x -6..12, y -10..-4 and z -6..6. Hollow leaves air inside, with its floor
        // at G.
        Director.cmd(mc, "fill -6 " + G + " -6 12 " + (G + 6) + " 6 minecraft:stone hollow");
    }

    static void tick(Minecraft mc, int t) {
        // The key is pressed only when the belt is empty, so a lantern already worn is not toggled
        // off.
        if (t == 10 && BeltClient.beltOf(mc.player).isEmpty()) {
            KeyMapping.click(Keys.TOGGLE.getDefaultKey());
        }
        if (t == 60) {
            check(mc, "standing");
            Director.still(mc, "lit");
        }
        // The forward key is held for ticks 70 to 89, twenty ticks in all.
        Director.hold(mc.options.keyUp, t >= 70 && t < 90);
        if (t == 130) check(mc, "walked");
        // The torch goes at y -9, on the floor, beside the wall spot at z 5.
        if (t == 140) Director.cmd(mc, "setblock -5 " + (G + 1) + " 5 minecraft:torch");
        if (t == 180) check(mc, "torch_placed");
        if (t == 190) Director.cmd(mc, "setblock -5 " + (G + 1) + " 5 minecraft:air");
        if (t == 240) {
            check(mc, "torch_removed");
            Director.still(mc, "after_torch");
        }
        // This second press of the toggle key takes the lantern off again.
        if (t == 250) KeyMapping.click(Keys.TOGGLE.getDefaultKey());
        if (t == 290) {
            Director.still(mc, "unlit");
            // With the lantern off no block light may remain at the
            // sample spots.
            float most = 0;
            for (BlockPos p : spots(mc)) {
                most = Math.max(most, mc.level.getBrightness(LightLayer.BLOCK, p));
            }
            Director.check("dark_after", most == 0f,
                "block light at the walls and floor with the lantern off: at most " + most);
        }
    }

    static void end(Minecraft mc) {
        Config.get().smoothLight = smoothWas;
        Config.save();
        Director.cmd(mc, "fill -6 " + (G + 1) + " -6 12 " + (G + 6) + " 6 minecraft:air",
                "fill -6 " + G + " -6 12 " + G + " 6 minecraft:grass_block");
    }

    /** Floor and wall spots around the player. */
    private static BlockPos[] spots(Minecraft mc) {
        // The spots follow only the player's x. Their y and z are fixed, so walking along x moves
        // them with the player.
        BlockPos at = mc.player.blockPosition();
        return new BlockPos[] {
            new BlockPos(at.getX(), G + 1, -3),
            new BlockPos(at.getX(), G + 2, -5),
            new BlockPos(at.getX(), G + 2, 5),
            new BlockPos(at.getX() - 3, G + 1, 0),
            new BlockPos(at.getX() + 3, G + 1, 0)
        };
    }

    private static void check(Minecraft mc, String name) {
        StringBuilder seen = new StringBuilder();
        boolean ok = true;
        for (BlockPos p : spots(mc)) {
            int block = mc.level.getBrightness(LightLayer.BLOCK, p);
            // Manhattan distance sums the steps on each axis. From (0,-10,0) to (0,-9,-3) it is 1
            // + 3 = 4.
            int dist = p.distManhattan(mc.player.blockPosition());
            // Light falls one level per block from 15; allow three
            // levels of slack.
            ok &= block >= 15 - dist - 3;
            seen.append(String.format(Locale.ROOT, " (%d %d %d) %d at %d blocks;",
                p.getX(), p.getY(), p.getZ(), block, dist));
        }
        // Null means the server lights no cell, and the message then says "nothing".
        BlockPos cell = Director.serverCell(mc);
        Director.check(name, ok,
            "player " + mc.player.blockPosition().toShortString()
                + ", server lights " + (cell == null ? "nothing"
                    : cell.toShortString() + " (client has "
                        + mc.level.getBlockState(cell) + ")")
                + ", " + Lights.status()
                + "; block light on this client:" + seen);
    }
}
