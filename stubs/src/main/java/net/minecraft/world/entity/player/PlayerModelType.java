// Stand-in for Minecraft's two player model shapes.
package net.minecraft.world.entity.player;

public enum PlayerModelType { WIDE, SLIM }
