/*
 * Common mod entry point that starts the shared code with the platform name "neoforge" and hooks
 * the server-side lantern logic to NeoForge events. The Curios belt is installed during common
 * setup. Commands, server ticks, player death, respawn cloning and logout go to Belt and
 * FreeLantern, and lights are cleared when the server stops.
 */
package io.github.evmefen.travelerslantern.platform.neoforge;

import io.github.evmefen.travelerslantern.TravelersLantern;
import io.github.evmefen.travelerslantern.server.Belt;
import io.github.evmefen.travelerslantern.server.FreeLantern;
import io.github.evmefen.travelerslantern.server.Lights;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod("travelers_lantern")
public final class NeoForgeEntry {

    public NeoForgeEntry(IEventBus bus) {
        TravelersLantern.init("neoforge");

        // Installs the Curios belt during common setup when Curios is loaded.
        bus.addListener((FMLCommonSetupEvent event) -> {
            // enqueueWork defers the install to the main thread after the parallel setup work.
            if (ModList.get().isLoaded("curios")) event.enqueueWork(CuriosBelt::install);
        });

        NeoForge.EVENT_BUS.addListener((RegisterCommandsEvent event) -> Belt.register(event.getDispatcher()));
        // Belt logic runs once per server tick, after that tick's work.
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> Belt.tick(event.getServer()));
        // Posted before anything drops.
        NeoForge.EVENT_BUS.addListener((LivingDeathEvent event) -> {
            // Only players are passed on; other living entities that die are ignored.
            if (event.getEntity() instanceof ServerPlayer player) Belt.died(player);
        });
        // Clone gives the old and new player entities, so FreeLantern can move lantern state from
        // the old one to the new; both are cast to ServerPlayer.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.Clone event) ->
                FreeLantern.carryOver((ServerPlayer) event.getOriginal(), (ServerPlayer) event.getEntity()));
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> Belt.left((ServerPlayer) event.getEntity()));
        // Clears every tracked light as the server shuts down.
        NeoForge.EVENT_BUS.addListener((ServerStoppingEvent event) -> Lights.clearAll());
    }
}
