// Stand-in for Fabric Loader's mod metadata: id, name and version.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public record ModMetadata(String getId, String getName, Version getVersion) {
    /** A mod whose version the host did not give. */
    public ModMetadata(String id, String name) {
        // Leaves the version null, which Fabric Loader never does, since fabric.mod.json requires
        // a version.
        this(id, name, null);
    }
}
