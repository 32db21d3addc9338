// Stand-in for NeoForge's side enum.
package net.neoforged.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
