/*
 * Checks the settings screen's freeLantern row against the config and the offer FreeLantern keeps:
 * two clicks turn the option off and back on, and only the turn back on must leave an offer for
 * takeOffer. The screen comes from BeltSettings once the mod is started under a Fabric loader
 * rooted in a temporary game folder.
 */
package io.github.evmefen.travelerslantern.server;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.github.evmefen.profetsettings.ProfetSettings;
import io.github.evmefen.profetsettings.ProfetSettingsScreen;
import io.github.evmefen.travelerslantern.Config;
import io.github.evmefen.travelerslantern.TravelersLantern;
import io.github.evmefen.travelerslantern.client.BeltSettings;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FreeLanternRowTest {
    @TempDir
    Path game;

    private static void click(ProfetSettingsScreen screen, String key) {
        int[] at = screen.debugPoint(key, 0.5f);
        screen.mouseClicked(at[0], at[1], 0);
    }

    @Test
    void turningTheRowOffThenOnOffersTheLanternAgain() {
        FabricLoader.setInstance(new FabricLoader(game, EnvType.CLIENT, List.of()));
        TravelersLantern.init("fabric");
        ProfetSettings.register(BeltSettings.create());
        var screen = ProfetSettings.screen(null, "travelers_lantern");
        screen.init(480, 400);
        Config.get().freeLantern = true;
        // Taken once first, so a later true comes from the click, not from an offer already
        // pending.
        FreeLantern.takeOffer();
        click(screen, "freeLantern");
        assertFalse(Config.get().freeLantern);
        assertFalse(FreeLantern.takeOffer());
        click(screen, "freeLantern");
        assertTrue(Config.get().freeLantern);
        assertTrue(FreeLantern.takeOffer());
    }
}
