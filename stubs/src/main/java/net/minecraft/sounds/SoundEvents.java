// Stand-in for Minecraft's sound list: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    /**
     * Unregistered here; the game registers each sound event.
     */
    public static final SoundEvent LANTERN_HIT = new SoundEvent(Identifier.withDefaultNamespace("block.lantern.hit"));
    public static final SoundEvent LANTERN_PLACE = new SoundEvent(Identifier.withDefaultNamespace("block.lantern.place"));
    public static final SoundEvent LANTERN_BREAK = new SoundEvent(Identifier.withDefaultNamespace("block.lantern.break"));

    private SoundEvents() {}
}
