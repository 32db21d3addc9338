/*
 * Runs the mod end to end from a command line. It reads the loader, any other mods and a demo
 * scene, boots the Game and starts the world, then plays each remaining word as a step and prints
 * what the player would see after it. Steps are written "name" or "name=arg" and act on the shared
 * static game: ticks, keys, screens, config, death and rejoining. show prints server state, client
 * drawing and lighting, new chat and client messages, and any change to the config file. It keeps
 * counters and the last config text between calls so that only new output is printed. An unknown
 * loader or step ends the process with status 2.
 */
package example;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.BeltSlot;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.client.BeltClient;
import io.github.evmefen.travelerslantern.client.BeltLayer;
import io.github.evmefen.travelerslantern.client.DynamicLight;
import io.github.evmefen.travelerslantern.client.Keys;
import io.github.evmefen.travelerslantern.client.Swing;
import io.github.evmefen.travelerslantern.platform.Platform;
import io.github.evmefen.travelerslantern.server.Belt;
import io.github.evmefen.travelerslantern.server.Lights;

import io.github.evmefen.profetsettings.ProfetSettingsScreen;
import io.github.evmefen.travelerslantern.SettingsScreen;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

/**
 * Boots the mod as a loader does and plays the steps of its command line; see README.md.
 *
 * <p>Usage: {@code fabric|neoforge [curios] [epicfight] [step ...]}
 */
public final class Example {
    private Example() {}

    /**
     * Set once in main and read by every step; the helpers assume main has booted it.
     */
    private static Game game;
    /**
     * How many server chat lines and client messages have already been printed, so each report
     * prints only new ones.
     */
    private static int chatSeen, hintsSeen;

    public static void main(String[] args) {
        // NeoForge's bus logs through Log4j; the simple logger keeps it quiet without a Log4j setup.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        List<String> words = new ArrayList<>(List.of(args));
        // With no words at all, the loader is Fabric.
        String loader = words.isEmpty() ? "fabric" : words.remove(0);
        if (!loader.equals("fabric") && !loader.equals("neoforge")) {
            System.err.println("the first word is the loader: fabric or neoforge");
            System.exit(2);
        }
        List<String> mods = new ArrayList<>();
        // Other mods must come straight after the loader, in any order; the first other word ends
        // the list.
        while (!words.isEmpty() && (words.get(0).equals("curios") || words.get(0).equals("epicfight")))
            mods.add(words.remove(0));
        // The demo scene is asked for before the game starts, as with -Dtravelers_lantern.demo=NAME.
        if (!words.isEmpty() && words.get(0).startsWith("demo="))
            System.setProperty("travelers_lantern.demo", words.remove(0).substring(5));

        // The game directory is "run" under the working directory.
        game = new Game(loader, mods, Path.of("run").toAbsolutePath());
        // Booting must come before Platform.get and startWorld, which read what the loader set up.
        game.boot();
        Platform p = Platform.get();
        System.out.println("loader: " + p.loader() + ", mods: " + p.mods());
        System.out.println("config file: " + p.configDir().resolve("travelers_lantern.json"));
        // Reports which belt accessory the mod chose, or that none exists.
        System.out.println("belt accessory: " + (BeltAccessory.get() == null ? "none, the body slot" : BeltAccessory.get().getClass().getSimpleName()));
        game.startWorld();
        show("joined");
        // Each step is followed by a report labelled with that step.
        for (String step : words) {
            play(step);
            show(step);
        }
        // Fires the loader's server-stopping event; the final line reports the light status and
        // blocks left afterwards.
        game.stop();
        System.out.println("server stopped: " + Lights.status() + ", blocks left in the world " + game.server.overworld().blocks());
    }

    private static void play(String step) {
        // Splits at the first '=' only, so an argument may itself contain '='; a step without '='
        // gets an empty argument.
        String[] kv = step.split("=", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        switch (kv[0]) {
            case "cmd" -> game.command(arg);
            case "tick" -> {
                // An empty argument means one tick; tick=5 runs five.
                for (int i = 0; i < (arg.isEmpty() ? 1 : Integer.parseInt(arg)); i++) game.tick();
            }
            case "walk" -> {
                // Forward held for that many ticks.
                mc().options.keyUp.setDown(true);
                for (int i = 0; i < Integer.parseInt(arg); i++) game.tick();
                mc().options.keyUp.setDown(false);
            }
            case "key" -> {
                // Clicks the toggle key's default key once, then ticks so the client handles the
                // press.
                KeyMapping.click(Keys.TOGGLE.getDefaultKey());
                game.tick();
            }
            case "firstperson" -> mc().options.setCameraType(CameraType.FIRST_PERSON);
            case "thirdperson" -> mc().options.setCameraType(CameraType.THIRD_PERSON_BACK);
            case "inventory" -> mc().gui.setScreen(new InventoryScreen(mc().player));
            case "close" -> mc().gui.setScreen(null);
            // crouch sets the flag and stand clears it; the next tick applies it.
            case "crouch", "stand" -> game.client.crouched = kv[0].equals("crouch");
            // Requires a belt accessory, because the result of get() is used directly.
            case "hide", "show" -> BeltAccessory.get().testHide(game.player, kv[0].equals("hide"));
            case "set" -> set(arg);
            // The config screen opens over the current screen, which becomes its parent.
            case "settings" -> mc().gui.setScreen(game.client.configScreen(game, mc().gui.screen()));
            case "row" -> {
                // Caption and value are split at the first colon.
                String[] row = arg.split(":", 2);
                // On the options screen the row is found by caption; otherwise the open screen
                // must be the settings screen, which takes a key.
                if (mc().gui.screen() instanceof SettingsScreen s) option(s, row[0]).set(value(row[1]));
                else settings().set(row[0], value(row[1]));
            }
            case "preset" -> settings().pickPreset(arg);
            case "hover" -> {
                // The row is revealed before its point is asked for; the mouse then moves there
                // and the screen is redrawn, so the hover shows in the draw count.
                settings().debugRevealRow(arg);
                int[] p = settings().debugPoint(arg, -1f);
                settings().debugHover(p[0], p[1]);
                game.client.renderScreen();
            }
            case "options" -> mc().gui.setScreen(new SettingsScreen(mc().gui.screen()));
            case "run" -> {
                // Ticks until the game closes, as a demo scene makes it.
                for (int i = 0; i < Integer.parseInt(arg) && mc().running; i++) game.tick();
                System.out.println("  game " + (mc().running ? "still running" : "closed"));
            }
            case "die" -> game.die();
            case "respawn" -> game.respawn();
            case "rejoin" -> {
                // Leaving and joining reuse the same server player, so its items and tags carry
                // over.
                game.leave();
                game.join();
            }
            // The argument is upper-cased before lookup, so gamemode=creative gives CREATIVE; an
            // unknown name throws.
            case "gamemode" -> game.player.setGameMode(GameType.valueOf(arg.toUpperCase()));
            case "body" -> BeltSlot.set(game.player, stack(arg));
            case "accessory" -> BeltAccessory.get().insert(game.player, stack(arg));
            default -> {
                // An unknown step stops the run with status 2, the same as a bad loader.
                System.err.println("unknown step: " + step);
                System.exit(2);
            }
        }
    }

    /** The open screen: the settings' rows, the preview shown and whether the config file changed. */
    private static void showScreen() {
        // Read before printing so that a change made by this step is detected.
        String file = configFile();
        if (mc().gui.screen() instanceof ProfetSettingsScreen s) {
            System.out.println("  screen " + s.getTitle() + " over " + s.parent() + ", preview " + s.debugPreviewKind()
                    + " (" + game.client.drawn + " draw calls)");
            // Rows without a key are left out; each row prints its label, plus its value when that
            // is not empty.
            System.out.println("    " + s.rows().stream().filter(r -> r.key() != null)
                    .map(r -> r.label() + (r.value().isEmpty() ? "" : " " + r.value())).collect(Collectors.joining(" | ")));
        } else if (mc().gui.screen() instanceof SettingsScreen s) {
            System.out.println("  screen " + s.getTitle());
            System.out.println("    " + s.list().options().stream().map(o -> o.message().getString()).collect(Collectors.joining(" | ")));
        }
        // Runs of whitespace collapse to single spaces so the file fits on one line.
        if (!file.equals(config)) System.out.println("  config file changed: " + file.replaceAll("\\s+", " "));
        config = file;
    }

    /**
     * The last config text seen; it starts empty, so the first report made with a config file
     * present prints it.
     */
    private static String config = "";

    private static String configFile() {
        try {
            return Files.readString(Platform.get().configDir().resolve("travelers_lantern.json"));
        } catch (IOException e) {
            // A missing or unreadable file reads as empty text.
            return "";
        }
    }

    private static int terrain(BlockPos pos) {
        // The mod's dynamic light is applied to the vanilla value first; the low 16 bits divided
        // by 16 give the block light level that the report prints.
        return (DynamicLight.lightColor(mc().level, pos, LevelRenderer.getLightColor(mc().level, pos)) & 0xFFFF) / 16;
    }

    private static Minecraft mc() {
        return game.client.mc;
    }

    private static ProfetSettingsScreen settings() {
        // The cast fails when the open screen is not the settings screen.
        return (ProfetSettingsScreen) mc().gui.screen();
    }

    /** The options screen's row with that caption, set as a click or a slider move on it would. */
    @SuppressWarnings("unchecked")
    private static OptionInstance<Object> option(SettingsScreen s, String caption) {
        // Matched by toString, so the caption must equal the option's string form exactly.
        return (OptionInstance<Object>) s.list().options().stream().filter(o -> o.toString().equals(caption)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no row " + caption));
    }

    private static Object value(String v) {
        // Whole numbers, with an optional minus sign, become an Integer; anything else becomes a
        // Boolean, so any text other than "true" reads as false.
        return v.matches("-?\\d+") ? (Object) Integer.parseInt(v) : (Object) Boolean.parseBoolean(v);
    }

    /** A client option, "FIELD:VALUE", set as the settings screen would and saved. */
    private static void set(String arg) {
        String[] kv = arg.split(":", 2);
        try {
            // The field is public and looked up by its exact name; a missing field, or a value it
            // can't take, ends in an IllegalArgumentException.
            Field f = Config.class.getField(kv[0]);
            f.set(Config.get(), value(kv[1]));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no option " + kv[0]);
        }
        // Saved after each change so the next report sees the file change.
        Config.save();
    }

    /** "lantern" or "soul_lantern:3". */
    private static ItemStack stack(String s) {
        String[] parts = s.split(":");
        // Ids take the default namespace: "soul_lantern:3" gives soul_lantern with a count of 3,
        // and a bare name gives a count of 1.
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(parts[0])),
                parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
    }

    /** What the player would see after a step. */
    private static void show(String step) {
        var pl = game.player;
        // Sums stack counts of lanterns across the non-equipment inventory slots.
        int lanterns = pl.getInventory().getNonEquipmentItems().stream().filter(Lanterns::is).mapToInt(ItemStack::getCount).sum();
        System.out.println("> " + step);
        System.out.println("  belt " + Belt.get(pl) + " | body slot " + BeltSlot.get(pl)
                + (BeltAccessory.active(pl) ? " | belt slot " + BeltAccessory.get().worn(pl) : "")
                + " | lanterns in inventory " + lanterns + " | on the ground " + game.server.overworld().dropped
                + " | tags " + pl.entityTags() + " | sounds " + Belt.sounds);
        System.out.println("  light " + Lights.status() + (pl.isAlive() ? "" : " | dead"));
        LocalPlayer cp = mc().player;
        if (cp != null) {
            // May be null when this player has no swing state; element 9 is printed as the swing
            // time.
            double[] swing = Swing.debug(cp.getId());
            System.out.printf(Locale.ROOT, "  client: belt %s | drawn %s | key %s | lantern draws %d (others %d) | hook height %.3f forward %.3f | swing time %s | clinks %d%n",
                    BeltClient.beltOf(cp), BeltClient.lookOf(cp), BeltClient.keyIdle(cp) ? "idle" : "toggles",
                    BeltLayer.drawnLocal, BeltLayer.drawnOthers, BeltLayer.hookY, BeltLayer.hookX,
                    swing == null ? "-" : String.format(Locale.ROOT, "%.3f", swing[9]), Swing.clinksPlayed);
            // The terrain's light as the game reads it with the vanilla light mixin applied.
            BlockPos feet = cp.blockPosition(), away = feet.offset(3, 0, 0);
            System.out.printf(Locale.ROOT, "  client light: %s | at the player %.2f, 3 blocks away %.2f | terrain block light at the player %d, 3 blocks away %d%n",
                    DynamicLight.active() ? "on, source " + DynamicLight.sourceOf(cp.getId()) : "off",
                    DynamicLight.at(cp.getX(), cp.getY() + 0.6, cp.getZ()), DynamicLight.at(cp.getX() + 3, cp.getY() + 0.6, cp.getZ()),
                    terrain(feet), terrain(away));
        }
        // Prints the client messages added since the last report; the counter is updated only
        // after showScreen.
        for (Component line : mc().gui.chat.subList(hintsSeen, mc().gui.chat.size())) System.out.println("  client message: " + line);
        showScreen();
        hintsSeen = mc().gui.chat.size();
        List<?> chat = pl.chat();
        // After a respawn the new player's chat list can be shorter, so printing restarts from its
        // beginning.
        if (chat.size() < chatSeen) chatSeen = 0;
        for (Object line : chat.subList(chatSeen, chat.size())) System.out.println("  chat: " + line);
        chatSeen = chat.size();
    }
}
