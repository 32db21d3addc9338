// Stand-in for Minecraft's item container type.
package net.minecraft.world;

public interface Container {}
