// Stand-in for Fabric Loader's mod version.
package net.fabricmc.loader.api;

public record Version(String getFriendlyString) {}
