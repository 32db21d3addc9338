/*
 * Declares a mixin on the Minecraft client class that has no members, so applying it changes
 * nothing.
 */
package io.github.evmefen.travelerslantern.mixin.client;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Minecraft.class)
public abstract class ClientPacketListenerMixin {}
