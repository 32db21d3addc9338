/*
 * Hooks the mod into Fabric's server events: after shared setup it registers Belt's commands and
 * per-tick work, tells Belt when a player dies or disconnects, hands old and new player objects to
 * FreeLantern when one replaces the other, and clears Lights when the server stops.
 */
package io.github.evmefen.travelerslantern.platform.fabric;

import io.github.evmefen.travelerslantern.TravelersLantern;
import io.github.evmefen.travelerslantern.server.Belt;
import io.github.evmefen.travelerslantern.server.FreeLantern;
import io.github.evmefen.travelerslantern.server.Lights;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.level.ServerPlayer;

public final class FabricEntry implements ModInitializer {
    @Override
    public void onInitialize() {
        // Shared setup gets the platform name and finishes before any callback below is
        // registered.
        TravelersLantern.init("fabric");

        CommandRegistrationCallback.EVENT.register((dispatcher, context, environment) -> Belt.register(dispatcher));
        ServerTickEvents.END_SERVER_TICK.register(Belt::tick);
        // Runs before anything drops.
        ServerLivingEntityEvents.ALLOW_DEATH.register((entity, source, amount) -> {
            if (entity instanceof ServerPlayer player) Belt.died(player);
            // Returning true never cancels a death; the hook only notifies Belt, and non-players
            // are skipped.
            return true;
        });
        // The alive flag is ignored, so carryOver runs both on respawn after death and on an
        // End-exit copy.
        ServerPlayerEvents.COPY_FROM.register((from, to, alive) -> FreeLantern.carryOver(from, to));
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> Belt.left(handler.player));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> Lights.clearAll());
    }
}
