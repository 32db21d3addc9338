// Stand-in for Minecraft's damage source: what killed an entity.
package net.minecraft.world.damagesource;

public record DamageSource(String type) {}
