// Stand-in for Fabric Loader's mod metadata: id and name.
package net.fabricmc.loader.api.metadata;

public record ModMetadata(String getId, String getName) {}
