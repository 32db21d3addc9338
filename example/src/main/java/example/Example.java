package example;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.platform.Platform;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Boots the mod as a loader does and plays the steps of its command line.
 *
 * <p>Usage: {@code fabric|neoforge [curios] [epicfight] [step ...]}
 */
public final class Example {
    private Example() {}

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

        Game game = new Game(loader, mods, Path.of("run").toAbsolutePath());
        game.boot();
        Platform p = Platform.get();
        System.out.println("loader: " + p.loader() + ", mods: " + p.mods());
        System.out.println("config file: " + p.configDir().resolve("travelers_lantern.json"));
        System.out.println("belt accessory: " + (BeltAccessory.get() == null ? "none, the body slot" : BeltAccessory.get().getClass().getSimpleName()));
    }
}
