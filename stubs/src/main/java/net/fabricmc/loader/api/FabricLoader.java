// Stand-in for Fabric Loader: the game directory, the side and the mod list, as the host sets them.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.api.EnvType;

public final class FabricLoader {
    private static FabricLoader instance;

    private final Path gameDir;
    private final EnvType env;
    private final List<ModContainer> mods;

    public FabricLoader(Path gameDir, EnvType env, List<ModContainer> mods) {
        this.gameDir = gameDir;
        this.env = env;
        this.mods = mods;
    }

    /**
     * Gives null until the host calls setInstance, whereas Fabric Loader's getInstance always
     * returns the running loader.
     */
    public static FabricLoader getInstance() {
        return instance;
    }

    public static void setInstance(FabricLoader loader) {
        instance = loader;
    }

    public Path getGameDir() {
        return gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public EnvType getEnvironmentType() {
        return env;
    }

    public boolean isModLoaded(String id) {
        return mods.stream().anyMatch(m -> m.getMetadata().getId().equals(id));
    }

    public Optional<ModContainer> getModContainer(String id) {
        return mods.stream().filter(m -> m.getMetadata().getId().equals(id)).findFirst();
    }

    public Collection<ModContainer> getAllMods() {
        return mods;
    }
}
