// Stand-in for Minecraft's two light layers.
package net.minecraft.world.level;

public enum LightLayer { SKY, BLOCK }
