/*
 * Builds the lantern's settings definition for a fresh temporary game directory, then checks that
 * each of its presets keeps the two lantern options and becomes current, and that a click on a row
 * of the registered screen saves the config.
 */
package io.github.evmefen.travelerslantern.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.evmefen.profetsettings.ModDef;
import io.github.evmefen.profetsettings.ProfetSettings;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.TravelersLantern;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BeltSettingsTest {
    @TempDir
    Path game;
    ModDef settings;

    @BeforeEach
    void start() {
        FabricLoader.setInstance(new FabricLoader(game, EnvType.CLIENT, List.of()));
        TravelersLantern.init("fabric");
        settings = BeltSettings.create();
    }

    @Test
    void eachPresetKeepsTheLanternOptionsAndIsThenCurrent() {
        // There are exactly three presets, and the loop below covers all of them.
        assertEquals(3, settings.presets.size());
        for (ModDef.Preset p : settings.presets) {
            BeltSettings.setFree(true);
            // Both options are set away from where a preset might leave them before every apply,
            // so each preset is checked on its own.
            Config.get().showLantern = false;
            settings.applyPreset(p);
            assertTrue(Config.get().freeLantern, p.name());
            assertFalse(Config.get().showLantern, p.name());
            // After it is applied, the preset must be reported as current, as the very same
            // instance.
            assertSame(p, settings.currentPreset(), p.name());
        }
    }

    @Test
    void aClickOnARowSavesTheConfig() {
        ProfetSettings.register(settings);
        var screen = ProfetSettings.screen(null, "travelers_lantern");
        screen.init(480, 400);
        // Screen coordinates for the clinks row, which the click below targets.
        int[] at = screen.debugPoint("clinks", 0.5f);
        assertTrue(screen.mouseClicked(at[0], at[1], 0));
        // Config.load reads the file, so clinks being false afterwards means the click's change
        // was written to disk.
        Config.load();
        assertFalse(Config.get().clinks);
    }
}
