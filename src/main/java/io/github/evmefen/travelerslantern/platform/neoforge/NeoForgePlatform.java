/*
 * Answers the platform queries through NeoForge's FML: paths from FMLPaths, mods from ModList and
 * the side from the loading environment.
 */
package io.github.evmefen.travelerslantern.platform.neoforge;

import io.github.evmefen.travelerslantern.platform.Platform;

import java.nio.file.Path;
import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;

/** The platform over NeoForge's mod loader. */
public final class NeoForgePlatform implements Platform {
    @Override
    public String loader() {
        return "neoforge";
    }

    @Override
    public Path configDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public Path gameDir() {
        return FMLPaths.GAMEDIR.get();
    }

    @Override
    public boolean isModLoaded(String id) {
        return ModList.get().isLoaded(id);
    }

    @Override
    public List<ModInfo> mods() {
        // Each mod entry's id and display name become a ModInfo, in ModList order, collected into
        // an unmodifiable list.
        return ModList.get().getMods().stream().map(m -> new ModInfo(m.getModId(), m.getDisplayName())).toList();
    }

    @Override
    public boolean isClient() {
        // Read from the dist fixed at loading time, so the answer never changes while the game
        // runs.
        return FMLEnvironment.dist == Dist.CLIENT;
    }
}
