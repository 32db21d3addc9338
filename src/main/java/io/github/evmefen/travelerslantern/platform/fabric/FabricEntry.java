package io.github.evmefen.travelerslantern.platform.fabric;

import io.github.evmefen.travelerslantern.TravelersLantern;

import net.fabricmc.api.ModInitializer;

/**
 * Fabric Loader calls onInitialize once at startup, handing off to common code.
 */
public final class FabricEntry implements ModInitializer {
    @Override
    public void onInitialize() {
        TravelersLantern.init("fabric");
    }
}
