// Stand-in for Minecraft's entity renderer base type.
package net.minecraft.client.renderer.entity;

public abstract class EntityRenderer<T> {}
