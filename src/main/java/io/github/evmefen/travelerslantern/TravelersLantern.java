/*
 * Shared startup that each loader's entry point calls once with its own name. It must run before
 * anything uses Platform or Config.file(), because the config location comes from the platform
 * chosen here.
 */
package io.github.evmefen.travelerslantern;

import io.github.evmefen.travelerslantern.platform.Platform;
import io.github.evmefen.travelerslantern.platform.fabric.FabricPlatform;
import io.github.evmefen.travelerslantern.platform.neoforge.NeoForgePlatform;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Common start, called once by each loader's entry. */
public final class TravelersLantern {
    public static final Logger LOG = LoggerFactory.getLogger("travelers_lantern");

    private TravelersLantern() {}

    /** Sets the platform for the loader, then loads the config from its config directory. */
    public static void init(String loader) {
        // Any name other than "fabric" selects the NeoForge platform.
        Platform.set(loader.equals("fabric") ? new FabricPlatform() : new NeoForgePlatform());
        Config.load();
        LOG.info("Traveler's Lantern: started on {}", loader);
    }
}
