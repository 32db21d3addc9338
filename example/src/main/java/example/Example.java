package example;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.BeltSlot;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.platform.Platform;
import io.github.evmefen.travelerslantern.server.Belt;
import io.github.evmefen.travelerslantern.server.Lights;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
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

    private static Game game;
    private static int chatSeen;

    public static void main(String[] args) {
        // NeoForge's bus logs through Log4j; the simple logger keeps it quiet without a Log4j setup.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        List<String> words = new ArrayList<>(List.of(args));
        String loader = words.isEmpty() ? "fabric" : words.remove(0);
        if (!loader.equals("fabric") && !loader.equals("neoforge")) {
            System.err.println("the first word is the loader: fabric or neoforge");
            System.exit(2);
        }
        List<String> mods = new ArrayList<>();
        while (!words.isEmpty() && (words.get(0).equals("curios") || words.get(0).equals("epicfight")))
            mods.add(words.remove(0));

        game = new Game(loader, mods, Path.of("run").toAbsolutePath());
        game.boot();
        Platform p = Platform.get();
        System.out.println("loader: " + p.loader() + ", mods: " + p.mods());
        System.out.println("config file: " + p.configDir().resolve("travelers_lantern.json"));
        System.out.println("belt accessory: " + (BeltAccessory.get() == null ? "none, the body slot" : BeltAccessory.get().getClass().getSimpleName()));
        game.startWorld();
        show("joined");
        for (String step : words) {
            play(step);
            show(step);
        }
        game.stop();
        System.out.println("server stopped: " + Lights.status() + ", blocks left in the world " + game.server.overworld().blocks());
    }

    private static void play(String step) {
        String[] kv = step.split("=", 2);
        String arg = kv.length > 1 ? kv[1] : "";
        switch (kv[0]) {
            case "cmd" -> game.command(arg);
            case "tick" -> {
                for (int i = 0; i < (arg.isEmpty() ? 1 : Integer.parseInt(arg)); i++) game.tick();
            }
            case "die" -> game.die();
            case "respawn" -> game.respawn();
            case "rejoin" -> {
                game.leave();
                game.join();
            }
            case "gamemode" -> game.player.setGameMode(GameType.valueOf(arg.toUpperCase()));
            case "body" -> BeltSlot.set(game.player, stack(arg));
            case "accessory" -> BeltAccessory.get().insert(game.player, stack(arg));
            case "walk" -> game.player.setPos(game.player.getX() + Double.parseDouble(arg), game.player.getY(), game.player.getZ());
            default -> {
                System.err.println("unknown step: " + step);
                System.exit(2);
            }
        }
    }

    /** "lantern" or "soul_lantern:3". */
    private static ItemStack stack(String s) {
        String[] parts = s.split(":");
        return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(parts[0])),
                parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
    }

    /** What the player would see after a step. */
    private static void show(String step) {
        var pl = game.player;
        int lanterns = pl.getInventory().getNonEquipmentItems().stream().filter(Lanterns::is).mapToInt(ItemStack::getCount).sum();
        System.out.println("> " + step);
        System.out.println("  belt " + Belt.get(pl) + " | body slot " + BeltSlot.get(pl)
                + (BeltAccessory.active(pl) ? " | belt slot " + BeltAccessory.get().worn(pl) : "")
                + " | lanterns in inventory " + lanterns + " | on the ground " + game.dropped
                + " | tags " + pl.entityTags() + " | sounds " + Belt.sounds);
        System.out.println("  light " + Lights.status() + (pl.isAlive() ? "" : " | dead"));
        List<?> chat = pl.chat();
        if (chat.size() < chatSeen) chatSeen = 0;
        for (Object line : chat.subList(chatSeen, chat.size())) System.out.println("  chat: " + line);
        chatSeen = chat.size();
    }
}
