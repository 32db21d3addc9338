/*
 * Drives a scripted client-side run of the lantern feature. `start` sets three `Config` flags.
 * `tick`, given a tick counter `t`, acts only on exact steps of a 1400-tick cycle: it sends
 * commands through `Director.cmd`, presses or holds keys, switches camera types and flips
 * `freeLantern` in the saved config. Every 50 ticks it prints a diagnostic line built from
 * `BeltClient`, `BeltAccessory` and the `BeltLayer` draw counters. The cycle ends at step 1395
 * with a `Director.check` that reports how many draws `BeltLayer` counted.
 */
package io.github.evmefen.travelerslantern.demo;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.client.BeltClient;
import io.github.evmefen.travelerslantern.client.BeltLayer;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

final class TmpStress {
    /**
     * Sets the three `Config` fields in memory only, with no `Config.save` call as steps 1160 and
     * 1200 make, and never reads `mc`.
     */
    static void start(Minecraft mc) {
        Config c = Config.get();
        c.leftSide = false;
        c.softInDaylight = true;
        c.freeLantern = true;
    }

    private static void run(Minecraft mc, String... cmds) {
        for (String s : cmds) Director.cmd(mc, s.replace("@p", Director.name(mc)));
    }

    static void tick(Minecraft mc, int t) {
        // Fires on every multiple of 50, including `t = 0`. The accessory `a` is null-checked, so
        // the line reports curios as false when `BeltAccessory.get()` returns null.
        if (t % 50 == 0) {    // ambient diagnostics
            var a = BeltAccessory.get();
            System.out.println("[stress] t " + t + " dim " + mc.f_91073_.m_46472_()
                + " belt " + BeltClient.beltOf(mc.f_91074_)
                + " curios " + (a != null && a.has(mc.f_91074_))
                + " drawn " + BeltLayer.drawnLocal + " others " + BeltLayer.drawnOthers
                + " screen " + mc.f_91080_);
        }
        // Cases match only exact step values, so ticks in between do nothing. For example, `t =
        // 1410` gives `step = 10` and the whole script repeats, while a negative `t` gives a
        // negative step that matches no case.
        int step = t % 1400;
        switch (step) {
            // The same command runs again at step 20, and the pair recurs at steps 340 and 360.
            case 10 -> run(mc, "execute as @p run travelerslantern");
            case 20 -> run(mc, "execute as @p run travelerslantern");
            // Commands run in array order, so the summons listed before `difficulty normal` are
            // issued first, and `gamemode creative` comes last.
            case 30 -> run(mc,
                "summon zombie 3 -9 2 {NoAI:1b}",
                "summon skeleton 3 -9 -2 {NoAI:1b}",
                "summon armor_stand 4 -9 0",
                "summon villager 5 -9 1",
                "summon item 2 -9 1 {Item:{id:\"minecraft:lantern\",Count:3b}}",
                "summon cow 6 -9 -1",
                "summon item_frame 2 -9 3 {Facing:1b,Item:{id:\"minecraft:soul_lantern\",Count:1b}}",
                "difficulty normal",
                "summon zombie 8 -9 4 {HandItems:[{id:\"minecraft:lantern\",Count:1b},{}]}",
                "summon enderman 10 -9 8",
                "summon bat 2 -7 0",
                "summon creeper 20 -9 20",
                "gamemode creative @p");

            // === inventory screen integration ===
            case 60 -> KeyMapping.m_90835_(mc.f_91066_.f_92092_.m_90861_());
            // The label gets the tick appended so each cycle's capture is distinct:
            // `"inventory90"` on the first pass, `"inventory1490"` on the second.
            case 90 -> Director.still(mc, "inventory" + t);
            case 100 -> mc.f_91074_.m_6915_();
            // Scans every key mapping and passes each one whose `m_90860_` contains both
            // `"curios"` and `"open"` to `KeyMapping.m_90835_`. That is the same call step 60
            // makes, so several matching keys are all triggered.
            case 105 -> {
                for (KeyMapping k : mc.f_91066_.f_92059_)
                    if (k.m_90860_().contains("curios") && k.m_90860_().contains("open"))
                        KeyMapping.m_90835_(k.m_90861_());
            }
            // Step 135 then repeats the `m_6915_` call made at step 100, after this capture.
            case 130 -> Director.still(mc, "curiosmenu" + t);
            case 135 -> mc.f_91074_.m_6915_();

            // === slot states through Curios ===
            case 140 -> run(mc,
                "gamemode survival @p",
                "give @p soul_lantern 3",
                "curios replace belt 0 @p with minecraft:soul_lantern 5");
            // Same key scan as step 105, now with a soul lantern of count 5 placed in belt slot 0
            // by step 140.
            case 160 -> {
                for (KeyMapping k : mc.f_91066_.f_92059_)
                    if (k.m_90860_().contains("curios") && k.m_90860_().contains("open"))
                        KeyMapping.m_90835_(k.m_90861_());
            }
            case 180 -> mc.f_91074_.m_6915_();
            // Empties belt slot 0 so the following field steps start without a belt lantern.
            case 185 -> run(mc, "curios replace belt 0 @p with minecraft:air");

            // === field ===
            case 200 -> run(mc, "item replace entity @p weapon.mainhand with lantern",
                "execute as @p run travelerslantern");
            // Second run of the command, 20 ticks after step 200 ran it with a lantern in the main
            // hand.
            case 220 -> run(mc, "execute as @p run travelerslantern");
            case 240 -> run(mc, "kill @p");

            // === nether ===
            case 280 -> run(mc,
                "execute in minecraft:the_nether run fill -4 79 -4 8 79 4 netherrack",
                "execute in minecraft:the_nether run fill -4 80 -4 8 84 4 air",
                "execute in minecraft:the_nether run tp @p 0 80 0");
            // Repeats both fills from step 280 before summoning, so the mobs land on the floor
            // even if the first fill was issued while the player was elsewhere.
            case 285 -> run(mc,
                "execute in minecraft:the_nether run fill -4 79 -4 8 79 4 netherrack",
                "execute in minecraft:the_nether run fill -4 80 -4 8 84 4 air",
                "execute in minecraft:the_nether run summon zombified_piglin 3 80 0",
                "execute in minecraft:the_nether run summon strider 5 80 2");

            // === death ===
            case 340 -> run(mc, "execute as @p run travelerslantern");
            // Steps 340 and 360 issue the same command, and step 380 then kills the player.
            case 360 -> run(mc, "execute as @p run travelerslantern");
            case 380 -> run(mc, "kill @p");

            // === keepInventory, the end ===
            case 420 -> run(mc, "gamerule keepInventory true",
                "curios replace belt 0 @p with minecraft:lantern");
            // Runs 20 ticks after step 420 set `keepInventory` true and put a lantern in belt slot
            // 0.
            case 440 -> run(mc, "execute in minecraft:the_end run tp @p 100 60 0",
                "gamemode creative @p");
            // Returns to the overworld point near the step-30 summons; later steps reuse the same
            // `tp` target.
            case 520 -> run(mc, "execute in minecraft:overworld run tp @p 0.5 -9 0.5 -90 0");

            // === spectator ===
            case 560 -> run(mc, "gamemode spectator @p");
            // Leaves spectator 40 ticks later, adding a 3-second invisibility effect on return to
            // survival.
            case 580 -> run(mc, "gamemode survival @p", "effect give @p invisibility 3");

            // === swimming ===
            case 640 -> run(mc, "fill -3 -9 -3 3 -8 3 water");
            // Both keys stay held for 45 ticks (steps 645 to 690) inside the water placed at step
            // 640. They are released at 690, before step 700 clears the water.
            case 645 -> {
                Director.hold(mc.f_91066_.f_92085_, true);
                Director.hold(mc.f_91066_.f_92091_, true);
            }
            // Releases what step 645 held; missing this, both keys would stay held through the
            // boat and pig steps.
            case 690 -> {
                Director.hold(mc.f_91066_.f_92085_, false);
                Director.hold(mc.f_91066_.f_92091_, false);
            }

            // === boat and pig ===
            case 700 -> run(mc, "fill -3 -9 -3 3 -8 3 air",
                "tp @p 0.5 -9 0.5 -90 0",
                "summon boat 0.5 -9 0.5 {Tags:[\"s\"]}",
                "ride @p mount @e[tag=s,limit=1]");
            // The tags `s` and `p` let each mount be found by `@e[tag=…,limit=1]` and later killed
            // without touching other entities.
            case 740 -> run(mc, "kill @e[tag=s]",
                "summon pig 0.5 -9 0.5 {Tags:[\"p\"],Saddle:1b}",
                "ride @p mount @e[tag=p,limit=1]");
            case 780 -> run(mc, "kill @e[tag=p]");

            // === night and bed, then far away ===
            case 800 -> run(mc, "time set night",
                "setblock 1 -9 1 red_bed[part=foot,facing=east]",
                "setblock 2 -9 1 red_bed[part=head,facing=east]");
            // The selector removes every entity except players and item entities, including all
            // summoned mobs. The `tp` then moves 20000 blocks out on x and z.
            case 810 -> run(mc, "kill @e[type=!player,type=!item]",
                "tp @p 20000 -9 20000");

            // === camera modes, then a resource reload ===
            case 900 -> run(mc, "tp @p 0.5 -9 0.5 -90 0");
            // The three camera types are set 20 ticks apart, then step 990 calls `m_91391_`.
            case 940 -> mc.f_91066_.m_92157_(CameraType.FIRST_PERSON);
            case 960 -> mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_FRONT);
            case 980 -> mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
            case 990 -> mc.m_91391_();

            // === elytra ===
            case 1080 -> run(mc, "item replace entity @p armor.chest with elytra",
                "tp @p 0.5 40 0.5 -90 30");
            // Gives two short presses of the key: held from 1090 to 1093 and from 1096 to 1100.
            case 1090, 1096 -> Director.hold(mc.f_91066_.f_92089_, true);
            case 1093, 1100 -> Director.hold(mc.f_91066_.f_92089_, false);
            case 1140 -> run(mc, "tp @p 0.5 -9 0.5 -90 0",
                "effect give @p resistance 30 5");

            // === without the free lantern ===
            case 1160 -> {
                // Saved immediately, so the `false` value persists on disk until step 1200 saves
                // `true`. A run stopped between 1160 and 1200 leaves it `false`.
                Config.get().freeLantern = false;
                Config.save();
            }
            case 1180 -> run(mc, "execute as @p run travelerslantern");
            // Restores the flag that `start` set, and saves it.
            case 1200 -> {
                Config.get().freeLantern = true;
                Config.save();
            }

            // === death without keepInventory ===
            case 1220 -> run(mc, "curios replace belt 0 @p with minecraft:lantern",
                "gamerule keepInventory false",
                "kill @p");
            // Runs 40 ticks after the kill at step 1220, which happened with `keepInventory`
            // false.
            case 1260 -> run(mc, "curios reset @p");

            // === exotic slot numbers ===
            case 1300 -> run(mc, "curios set belt @p 3",
                "curios replace belt 2 @p with minecraft:lantern");
            // Same key scan as steps 105 and 160, now with three belt slots and the lantern in
            // index 2, the last one.
            case 1320 -> {
                for (KeyMapping k : mc.f_91066_.f_92059_)
                    if (k.m_90860_().contains("curios") && k.m_90860_().contains("open"))
                        KeyMapping.m_90835_(k.m_90861_());
            }
            case 1340 -> mc.f_91074_.m_6915_();
            // Setting the belt to 0 slots makes `has` false in the Curios adapter until step 1370
            // resets it.
            case 1345 -> run(mc, "curios set belt @p 0");
            // The `reload` command follows the reset in the same call.
            case 1370 -> run(mc, "curios reset @p", "reload");

            // Passes when the two client fields are non-null at the last step, and reports
            // `BeltLayer.drawnLocal` in the message.
            case 1395 -> Director.check("alive", mc.f_91074_ != null && mc.f_91073_ != null,
                "survived, " + BeltLayer.drawnLocal + " draws");
        }
    }
}
