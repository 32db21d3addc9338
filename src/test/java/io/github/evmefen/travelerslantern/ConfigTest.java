/*
 * Checks that Config survives a save followed by a load, and that a malformed config file falls
 * back to the defaults. Every test runs in a fresh temporary game directory.
 */
package io.github.evmefen.travelerslantern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    @TempDir
    Path game;

    @BeforeEach
    void start() {
        // The loader points at the per-test temp directory, so a file written by one test never
        // reaches another.
        FabricLoader.setInstance(new FabricLoader(game, EnvType.CLIENT, List.of()));
        TravelersLantern.init("fabric");
    }

    @Test
    void savedValuesComeBackOnReload() {
        // Both values are set away from their defaults, so reading them back shows they came from
        // the file and not from a fresh Config.
        Config.get().clinkVolume = 35;
        Config.get().leftSide = false;
        Config.save();
        Config.load();
        assertEquals(35, Config.get().clinkVolume);
        assertFalse(Config.get().leftSide);
    }

    @Test
    void unreadableFileGivesTheDefaults() throws Exception {
        Files.createDirectories(game.resolve("config"));
        // Malformed JSON is written to the path the test expects Config.load to read.
        Files.writeString(game.resolve("config/travelers_lantern.json"), "{ not json");
        Config.load();
        Config defaults = new Config();
        assertEquals(defaults.clinkVolume, Config.get().clinkVolume);
        // leftSide defaults to true, while the other test saved false, so true here means the
        // defaults were used.
        assertTrue(Config.get().leftSide);
        assertFalse(Config.get().slotHintShown);
    }
}
