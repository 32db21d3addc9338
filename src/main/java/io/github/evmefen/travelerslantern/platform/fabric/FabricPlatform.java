/*
 * Answers the platform queries through Fabric Loader: its directories, installed mods and which
 * side the game runs on.
 */
package io.github.evmefen.travelerslantern.platform.fabric;

import io.github.evmefen.travelerslantern.platform.Platform;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

/** The platform over Fabric Loader. */
public final class FabricPlatform implements Platform {
    @Override
    public String loader() {
        return "fabric";
    }

    @Override
    public Path configDir() {
        return FabricLoader.getInstance().getConfigDir();
    }

    @Override
    public Path gameDir() {
        return FabricLoader.getInstance().getGameDir();
    }

    @Override
    public boolean isModLoaded(String id) {
        return FabricLoader.getInstance().isModLoaded(id);
    }

    @Override
    public List<ModInfo> mods() {
        // Each loaded mod becomes a ModInfo built from its metadata id and display name. toList
        // returns an unmodifiable list.
        return FabricLoader.getInstance().getAllMods().stream()
                .map(m -> new ModInfo(m.getMetadata().getId(), m.getMetadata().getName())).toList();
    }

    @Override
    public boolean isClient() {
        // True only in the client environment. A dedicated server reports false.
        return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
    }
}
