// Stand-in for NeoForge's mod info: id and display name.
package net.neoforged.neoforgespi.language;

public record IModInfo(String getModId, String getDisplayName) {}
