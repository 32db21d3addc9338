/*
 * Wires the client side on Fabric: the settings screen and belt key are registered, then the belt
 * logic and the demo director are hooked into the end of every client tick. A frame hook and a
 * player render layer draw the worn lantern.
 */
package io.github.evmefen.travelerslantern.platform.fabric;

import io.github.evmefen.profetsettings.ProfetSettings;
import io.github.evmefen.travelerslantern.client.BeltClient;
import io.github.evmefen.travelerslantern.client.BeltLayer;
import io.github.evmefen.travelerslantern.client.BeltSettings;
import io.github.evmefen.travelerslantern.client.Keys;
import io.github.evmefen.travelerslantern.demo.Director;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;

/**
 * Fabric Loader calls onInitializeClient once on the client, after the main entrypoint.
 */
public final class FabricClientEntry implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The settings screen that Mod Menu's button opens.
        ProfetSettings.register(BeltSettings.create());
        // The key is registered with Fabric so it appears in the controls and gets its state
        // updated each tick.
        KeyBindingHelper.registerKeyBinding(Keys.TOGGLE);
        // BeltClient's handler is registered before the director's, and both run at the end of
        // each client tick.
        ClientTickEvents.END_CLIENT_TICK.register(BeltClient::tick);
        // The demo scene asked for by the travelers_lantern.demo system property, if any.
        ClientTickEvents.END_CLIENT_TICK.register(Director::tick);
        // Runs once per rendered world frame, using the global client instance because the render
        // context does not supply one.
        WorldRenderEvents.END.register(context -> Director.frame(Minecraft.getInstance()));
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((type, renderer, helper) -> {
            // Only player renderers get the belt layer, so other living entities never draw a
            // lantern.
            if (renderer instanceof PlayerRenderer player) helper.register(new BeltLayer(player));
        });
    }
}
