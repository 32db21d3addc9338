/*
 * Drives scripted demo scenes from the client tick. The scene name is read once from a system
 * property and looked up in a fixed table of start, tick, length and end hooks. Each in-world tick
 * advances a counter, and that counter decides which hook runs. Scene code calls back into the
 * helpers here to press keys, run server commands, take screenshots and record checks. Every check
 * adds to the pass and fail counts that the summary prints. The scene name, tick counter and
 * counts are static state shared by all of these, and finishing clears the name and stops the
 * client.
 */
package io.github.evmefen.travelerslantern.demo;

import io.github.evmefen.travelerslantern.Compat;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.client.BeltClient;
import io.github.evmefen.travelerslantern.client.DynamicLight;
import io.github.evmefen.travelerslantern.client.Keys;
import io.github.evmefen.travelerslantern.platform.Platform;
import io.github.evmefen.travelerslantern.server.Lights;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Runs the demo scene named by the {@code travelers_lantern.demo} system property inside the
 * game, from the client tick once the player is in a world: its start, a tick for its length,
 * its end, then a summary, and the game closes. Checks print {@code [bldemo]} lines and stills
 * go to the game directory.
 */
public final class Director {
    private Director() {}

    /** The fastest a drawn rod may turn, in degrees a second, for the swing to count as smooth. */
    static final double MAX_OMEGA = 1500;

    /** One scene: its start, its tick, how many ticks it runs and its end. */
    private record Scene(Consumer<Minecraft> start, BiConsumer<Minecraft, Integer> tick, int length, Consumer<Minecraft> end) {}

    /**
     * Builds a scene whose start and end go through FreeScenes with the same stage name, so only
     * the tick hook and length differ between the free-lantern scenes.
     */
    private static Scene free(String stage, BiConsumer<Minecraft, Integer> tick, int length) {
        return new Scene(mc -> FreeScenes.start(mc, stage), tick, length, mc -> FreeScenes.end());
    }

    /**
     * Death scenes share one shape: a reset start, a 60-tick body and an end check, all keyed by
     * the stage name passed through.
     */
    private static Scene death(String stage) {
        return new Scene(CuriosScenes::reset, (mc, t) -> CuriosScenes.deathTick(mc, stage, t), 60, mc -> CuriosScenes.deathEnd(mc, stage));
    }

    /**
     * Scene names map to their hooks; Map.ofEntries rejects duplicate keys and yields an immutable
     * map, so the table is fixed once the class loads.
     */
    private static final Map<String, Scene> SCENES = Map.ofEntries(
            Map.entry("cave", new Scene(CaveScenes::start, CaveScenes::tick, 300, CaveScenes::end)),
            Map.entry("wall", new Scene(WallLight::start, WallLight::tick, WallLight.LENGTH, WallLight::end)),
            Map.entry("mine", new Scene(MineScene::start, MineScene::tick, MineScene.LENGTH, MineScene::end)),
            Map.entry("free", free("free", FreeScenes::free, 680)),
            Map.entry("hidden", free("hidden", FreeScenes::hidden, 80)),
            Map.entry("curios_free", free("curios_free", FreeScenes::curios, 110)),
            Map.entry("curios", new Scene(CuriosScenes::reset, CuriosScenes::tick, 180, mc -> {})),
            Map.entry("curios_menu", new Scene(CuriosScenes::reset, CuriosScenes::menuTick, 60, mc -> {})),
            Map.entry("curios_death", death("curios_death")),
            Map.entry("curios_keep", death("curios_keep")),
            Map.entry("preview", new Scene(mc -> {}, PreviewShots::tick, PreviewShots.length(), PreviewShots::leave)),
            Map.entry("extra", new Scene(mc -> ExtraDraw.start(), ExtraDraw::tick, 230, mc -> ExtraDraw.end())),
            Map.entry("epicfight", new Scene(mc -> EpicFightProbe.combatModel(), Director::epicFight, 60, mc -> {})));

    /** The running scene, null when none runs; the game closes when it finishes. */
    private static String scene;
    /** Ticks the scene has run, -1 before it starts. */
    private static int t;
    /**
     * Check counters, reset whenever a scene is picked up and printed by finish.
     */
    static int passed, failed;

    /** The client tick. Without a world, only the preview shots' title screen part runs. */
    public static void tick(Minecraft mc) {
        // Runs on the first tick, and again after finish has cleared the name; the property is
        // re-read and the counters start from zero.
        if (scene == null) {
            scene = System.getProperty("travelers_lantern.demo");
            t = -1;
            passed = failed = 0;
        }
        // Without the property set, the director does nothing at all.
        if (scene == null) return;
        if (mc.level == null || mc.player == null) {
            PreviewShots.titleTick(mc);
            return;
        }
        // Only reached with a world and player present, so scene hooks may rely on mc.level and
        // mc.player.
        Scene s = SCENES.get(scene);
        if (s == null) {
            check("scene", false, "no scene " + scene + "; the scenes: " + SCENES.keySet());
            finish();
            return;
        }
        // The death scenes respawn, as the death screen's button does.
        if (!mc.player.isAlive()) mc.player.respawn();
        // Start runs exactly once, on the first in-world tick, while t is still -1. The counter
        // then steps to 0 before the first tick call.
        if (t < 0) s.start().accept(mc);
        // Trace for length 60: tick receives t = 0 through 60, which is 61 calls. On the next
        // client tick t is 61, so end runs and finish follows. From t = 62 on, no branch matches.
        t++;
        if (t <= s.length()) s.tick().accept(mc, t);
        else if (t == s.length() + 1) {
            s.end().accept(mc);
            // The preview shots go on without a world and finish there.
            if (!scene.equals("preview")) finish();
        }
    }

    /** Each rendered frame. */
    public static void frame(Minecraft mc) {
        // Gated on t >= 0 so ExtraDraw.onFrame is never called before the extra scene's start has
        // run.
        if ("extra".equals(scene) && t >= 0) ExtraDraw.onFrame(mc, t);
    }

    /** Prints the summary and closes the game. */
    static void finish() {
        // Prints the counts before scene is cleared, because the line includes the scene name.
        System.out.println("[bldemo] " + scene + " done: " + passed + " passed, " + failed + " failed");
        scene = null;
        // Asks the client to stop, so the run ends after a single scene.
        Minecraft.getInstance().stop();
    }

    /** Records a check and prints its line. */
    static void check(String name, boolean ok, String detail) {
        // Any check with ok false counts as a failure, including the unknown-scene check in tick.
        if (ok) passed++;
        else failed++;
        System.out.println("[bldemo] " + (ok ? "pass " : "FAIL ") + scene + "/" + name + ": " + detail);
    }

    /** Holds a key down, or lets it go. */
    static void hold(KeyMapping key, boolean down) {
        key.setDown(down);
    }

    /** A screenshot into bldemo/&lt;scene&gt;/&lt;name&gt;.png in the game directory. */
    static void still(Minecraft mc, String name) {
        // Stills for each scene land in their own folder, named by the current scene. An unset
        // scene here would fail to resolve.
        Path file = Platform.get().gameDir().resolve("bldemo").resolve(scene).resolve(name + ".png");
        // The image is written in the screenshot callback. Directories are created first so the
        // first still of a scene finds its folder. A write error is only printed and does not
        // count as a failed check.
        Compat.screenshot(mc.getMainRenderTarget(), image -> {
            try {
                Files.createDirectories(file.getParent());
                image.writeToFile(file);
            } catch (IOException e) {
                System.out.println("[bldemo] still " + name + " not saved: " + e);
            }
        });
    }

    /**
     * The name commands use to target the local player.
     */
    static String name(Minecraft mc) {
        return mc.player.getScoreboardName();
    }

    /** Commands run on the integrated server as the player, in order. */
    static void cmd(Minecraft mc, String... lines) {
        // Queues every line as one task on the integrated server thread, so the commands run there
        // in the given order, later than this client tick.
        MinecraftServer server = mc.getSingleplayerServer();
        server.execute(() -> {
            // The server-side player is found by the client player's UUID, and each command runs
            // with that player's command source.
            ServerPlayer sp = server.getPlayerList().getPlayer(mc.player.getUUID());
            for (String line : lines) server.getCommands().performPrefixedCommand(sp.createCommandSourceStack(), line);
        });
    }

    /** A check run on the server thread with the server's player. */
    static void onServer(Minecraft mc, String name, Predicate<ServerPlayer> ok, Function<ServerPlayer, String> detail) {
        MinecraftServer server = mc.getSingleplayerServer();
        server.execute(() -> {
            ServerPlayer sp = server.getPlayerList().getPlayer(mc.player.getUUID());
            // The predicate and detail run on the server thread against server state, and check
            // then updates the shared counters from that thread.
            check(name, ok.test(sp), detail.apply(sp));
        });
    }

    /** The cell the server lights for the player, or null. */
    static BlockPos serverCell(Minecraft mc) {
        return Lights.cellOf(mc.player.getUUID());
    }

    /** Lanterns lying on the ground of the player's level. */
    static int droppedLanterns(ServerPlayer sp) {
        // Counts lantern items in the level's dropped list by summing stack sizes, not by counting
        // stacks.
        return count(sp.level().dropped);
    }

    static int count(List<ItemStack> stacks) {
        // Non-lantern stacks are filtered out first. An empty list sums to 0.
        return stacks.stream().filter(Lanterns::is).mapToInt(ItemStack::getCount).sum();
    }

    /** The client lights the wearer smoothly, and the server lights it with a block only when expected. */
    static void lightChecks(Minecraft mc, String name, boolean serverLight) {
        // Light is sampled 0.6 blocks above the player's feet. The client check needs the dynamic
        // light active and at least 12 there.
        float at = DynamicLight.at(mc.player.getX(), mc.player.getY() + 0.6, mc.player.getZ());
        check(name + "_client", DynamicLight.active() && at >= 12,
                String.format(Locale.ROOT, "dynamic light %s, %.2f at the wearer", DynamicLight.active(), at));
        // Passes when the server's light cell exists exactly when serverLight is true. With
        // serverLight false, it passes only while no cell is held for the player.
        onServer(mc, name + "_server", sp -> (Lights.cellOf(sp.getUUID()) != null) == serverLight, sp -> Lights.status());
    }

    /** The hook follows the body: sampled standing, then crouched, where it must sit lower. */
    private static void epicFight(Minecraft mc, int t) {
        // At tick 3, the toggle's default key is clicked if no belt lantern is worn, so the later
        // samples have a hook to measure.
        if (t == 3 && BeltClient.beltOf(mc.player).isEmpty()) KeyMapping.click(Keys.TOGGLE.getDefaultKey());
        if (t == 20) EpicFightProbe.sample(mc, false);
        // Shift is held from tick 25 through 44. The standing sample at 20 comes before the
        // crouch, and the crouched sample at 40 comes after 15 ticks of crouching.
        hold(mc.options.keyShift, t >= 25 && t < 45);
        if (t == 40) EpicFightProbe.sample(mc, true);
        // Compared at tick 50, after both samples exist. Passes only if the crouched hook height
        // is strictly below the standing one.
        if (t == 50) check("hook_follows_body", EpicFightProbe.crouchY < EpicFightProbe.standY,
                String.format(Locale.ROOT, "hook height %.3f standing, %.3f crouched; epic fight %s",
                        EpicFightProbe.standY, EpicFightProbe.crouchY, EpicFightProbe.present() ? "present" : "absent"));
    }
}
