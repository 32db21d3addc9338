/*
 * Declares a mixin on MinecraftServer that has no members, so applying it changes nothing.
 */
package io.github.evmefen.travelerslantern.mixin.common;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(MinecraftServer.class)
public abstract class ServerEntityMixin {}
