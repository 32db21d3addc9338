/*
 * Declares the single toggle key mapping, defaulting to B. The loaders register it, and
 * BeltClient.tick drains its presses each tick.
 */
package io.github.evmefen.travelerslantern.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

/** The mod's key mappings, registered through each loader's key mapping event. */
public final class Keys {
    private Keys() {}

    /** Hangs a lantern on the belt or takes it off. */
    public static final KeyMapping TOGGLE = new KeyMapping("key.travelers_lantern.toggle", InputConstants.KEY_B,
            "key.categories.travelers_lantern");
}
