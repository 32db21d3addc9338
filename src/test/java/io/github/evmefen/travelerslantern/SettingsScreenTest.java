/*
 * Opens the settings screen with a light update rate stored above what the slider shows, checks
 * where the slider starts, then changes it and closes the screen to prove the new value is written
 * to disk.
 */
package io.github.evmefen.travelerslantern;

import static org.junit.jupiter.api.Assertions.assertEquals;


import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsScreenTest {
    @TempDir
    Path game;

    @Test
    @SuppressWarnings("unchecked")
    void anOutOfRangeRateStartsOnItsSliderAndClosingSaves() {
        FabricLoader.setInstance(new FabricLoader(game, EnvType.CLIENT, List.of()));
        TravelersLantern.init("fabric");
        Minecraft.setInstance(new Minecraft());
        // A stored value of 100 is expected to show on the slider as 60.
        Config.get().lightUpdatesPerSecond = 100;
        SettingsScreen screen = new SettingsScreen(null);
        screen.init(320, 240);
        // The option is found by its label prefix, so the test depends on the English text "Light
        // updates".
        var rate = (OptionInstance<Integer>) screen.list().options().stream()
                .filter(o -> o.message().getString().startsWith("Light updates")).findFirst().orElseThrow();
        assertEquals(60, rate.get());

        rate.set(30);
        screen.onClose();
        // Reloading from disk shows that onClose saved the value, rather than just leaving it in
        // memory.
        Config.load();
        assertEquals(30, Config.get().lightUpdatesPerSecond);
    }
}
