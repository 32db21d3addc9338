// Stand-in for Minecraft's player model shapes: wide or slim arms.
package net.minecraft.world.entity.player;

public enum PlayerModelType { WIDE, SLIM }
