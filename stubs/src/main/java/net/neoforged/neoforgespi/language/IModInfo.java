// Stand-in for NeoForge's mod info: id, display name and version.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public record IModInfo(String getModId, String getDisplayName, ArtifactVersion getVersion) {
    /** A mod whose version the host did not give. */
    public IModInfo(String modId, String displayName) {
        this(modId, displayName, null);
    }
}
