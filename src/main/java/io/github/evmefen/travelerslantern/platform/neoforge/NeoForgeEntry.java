package io.github.evmefen.travelerslantern.platform.neoforge;

import io.github.evmefen.travelerslantern.TravelersLantern;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod("travelers_lantern")
public final class NeoForgeEntry {

    public NeoForgeEntry(IEventBus bus) {
        TravelersLantern.init("neoforge");

        // Installs the Curios belt during common setup when Curios is loaded.
        bus.addListener((FMLCommonSetupEvent event) -> {
            // The check keeps CuriosBelt and its Curios classes unloaded without Curios.
            // enqueueWork runs install on the main thread, not a parallel setup thread.
            if (ModList.get().isLoaded("curios")) event.enqueueWork(CuriosBelt::install);
        });
    }
}
