/*
 * Client-only mod entry point that wires the lantern's client features into the game when the mod
 * loads on the client. It registers the config screen factory and the belt settings. On the mod
 * bus it registers the toggle key and adds the belt render layer to the player renderers. On the
 * game bus it runs the belt and demo hooks after each client tick and frame. It installs the Epic
 * Fight belt only when that mod is present.
 */
package io.github.evmefen.travelerslantern.platform.neoforge;

import io.github.evmefen.profetsettings.ProfetSettings;
import io.github.evmefen.travelerslantern.ConfigHook;
import io.github.evmefen.travelerslantern.client.BeltClient;
import io.github.evmefen.travelerslantern.client.BeltLayer;
import io.github.evmefen.travelerslantern.client.BeltSettings;
import io.github.evmefen.travelerslantern.client.Keys;
import io.github.evmefen.travelerslantern.demo.Director;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

@Mod(value = "travelers_lantern", dist = Dist.CLIENT)
public final class NeoForgeClientEntry {

    public NeoForgeClientEntry(IEventBus bus, ModContainer container) {
        // The config button in the mod list builds the screen through ConfigHook, passing the
        // screen to return to.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (IConfigScreenFactory) (mod, parent) -> ConfigHook.create(parent));

        ProfetSettings.register(BeltSettings.create());
        bus.addListener((RegisterKeyMappingsEvent event) -> event.register(Keys.TOGGLE));
        // Runs once per player skin type; the instanceof check skips any skin renderer that is not
        // a PlayerRenderer, so only player renderers get a BeltLayer.
        bus.addListener((EntityRenderersEvent.AddLayers event) -> {
            for (PlayerModelType skin : event.getSkins()) {
                if (event.getSkin(skin) instanceof PlayerRenderer renderer) renderer.addLayer(new BeltLayer(renderer));
            }
        });
        // Post fires after the client tick's own work, so BeltClient sees the state that tick
        // produced.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> BeltClient.tick(Minecraft.getInstance()));
        // The demo scene asked for by the travelers_lantern.demo system property, if any.
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> Director.tick(Minecraft.getInstance()));
        // Drives the demo once per rendered frame, after the frame has been drawn.
        NeoForge.EVENT_BUS.addListener((RenderFrameEvent.Post event) -> Director.frame(Minecraft.getInstance()));
        // The check keeps EpicFightBelt and its Epic Fight classes unloaded without Epic Fight.
        if (ModList.get().isLoaded("epicfight")) EpicFightBelt.install();
    }
}
