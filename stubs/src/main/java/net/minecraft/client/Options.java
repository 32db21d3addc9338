// Stand-in for Minecraft's game options; the mod only hands them on.
package net.minecraft.client;

public class Options {}
