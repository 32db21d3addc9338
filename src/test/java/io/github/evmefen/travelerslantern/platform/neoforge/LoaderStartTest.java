/*
 * Starts the Fabric entry and the NeoForge entry against the same config file in a temporary game
 * directory. It checks that each one records its loader name and loads the file, and that NeoForge
 * installs the Curios belt only when curios is in the mod list.
 */
package io.github.evmefen.travelerslantern.platform.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.platform.Platform;
import io.github.evmefen.travelerslantern.platform.fabric.FabricEntry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforgespi.language.IModInfo;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoaderStartTest {
    @TempDir
    Path game;

    @BeforeEach
    void clear() throws Exception {
        // Resets the accessory, so a Curios belt left by an earlier test cannot make the
        // assertNull pass or fail wrongly.
        BeltAccessory.set(null);
        Files.createDirectories(game.resolve("config"));
        // clinkVolume 40 is set in the file, so reading 40 proves the entry loaded it.
        Files.writeString(game.resolve("config/travelers_lantern.json"), "{\"clinkVolume\": 40}");
    }

    @Test
    void fabricSetsItsPlatformAndLoadsTheConfig() {
        FabricLoader.setInstance(new FabricLoader(game, EnvType.CLIENT, List.of()));
        new FabricEntry().onInitialize();
        assertEquals("fabric", Platform.get().loader());
        assertEquals(40, Config.get().clinkVolume);
    }

    /** Constructs the entry on a mod bus and runs common setup, as NeoForge does. */
    private static void startNeoForge(List<IModInfo> mods) {
        // The mod list is set before the entry is built, and the entry then runs its common setup
        // on its own bus.
        ModList.set(new ModList(mods));
        IEventBus bus = BusBuilder.builder().build();
        new NeoForgeEntry(bus);
        // Posting the setup event registers work, and runWork then runs it.
        bus.post(new FMLCommonSetupEvent()).runWork();
    }

    @Test
    void neoForgeSetsItsPlatformAndInstallsCuriosOnlyWhenLoaded() {
        FMLPaths.setup(game);
        startNeoForge(List.of(new IModInfo("travelers_lantern", "Traveler's Lantern")));
        assertEquals("neoforge", Platform.get().loader());
        assertEquals(40, Config.get().clinkVolume);
        // With only this mod listed, no accessory is installed.
        assertNull(BeltAccessory.get());

        // A second start with curios listed replaces the state from the first one.
        startNeoForge(List.of(new IModInfo("travelers_lantern", "Traveler's Lantern"), new IModInfo("curios", "Curios")));
        assertInstanceOf(CuriosBelt.class, BeltAccessory.get());
    }
}
