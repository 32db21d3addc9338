/*
 * Declares a mixin on Player that has no members, so applying it changes nothing.
 */
package io.github.evmefen.travelerslantern.mixin.common;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Player.class)
public abstract class PlayerBeltMixin {}
