package io.github.evmefen.travelerslantern.platform.neoforge;

import io.github.evmefen.travelerslantern.ConfigHook;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "travelers_lantern", dist = Dist.CLIENT)
public final class NeoForgeClientEntry {

    public NeoForgeClientEntry(ModContainer container) {
        // Gives the mod list a config button. ConfigHook builds the screen with the opening screen
        // as its parent.
        container.registerExtensionPoint(
                IConfigScreenFactory.class,
                (IConfigScreenFactory) (mod, parent) -> ConfigHook.create(parent));
    }
}
