// Stand-in for Maven's artifact version, as NeoForge reports a mod's version.
package org.apache.maven.artifact.versioning;

public record ArtifactVersion(String version) {
    @Override
    public String toString() {
        return version;
    }
}
