// Stand-in for Fabric Loader's loaded-mod handle.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public record ModContainer(ModMetadata getMetadata) {
    public ModContainer(String id, String name) {
        this(new ModMetadata(id, name));
    }
}
