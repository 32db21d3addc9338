// Stand-in for Minecraft's sound list: the lantern's hit.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent LANTERN_HIT = new SoundEvent(Identifier.withDefaultNamespace("block.lantern.hit"));

    private SoundEvents() {}
}
