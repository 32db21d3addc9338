/*
 * Keeps at most one registered BeltAccessory for the whole game; set replaces it, and get and
 * active read it, so an accessory slot can stand in for the body slot.
 */
package io.github.evmefen.travelerslantern;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Optional hook for an accessory slot that holds the belt lantern instead of the body slot. */
public interface BeltAccessory {
    boolean has(LivingEntity e);
    ItemStack worn(LivingEntity e);
    ItemStack look(LivingEntity e);
    boolean insert(LivingEntity e, ItemStack lantern);
    ItemStack take(LivingEntity e);
    ItemStack trim(LivingEntity e);
    void testHide(LivingEntity e, boolean on);

    final class Holder {
        /**
         * Volatile so an accessory installed by set on one thread is seen by get on any other;
         * null until set runs.
         */
        private static volatile BeltAccessory current;
        private Holder() {}
    }

    static BeltAccessory get() {
        return Holder.current;
    }

    static void set(BeltAccessory accessory) {
        Holder.current = accessory;
    }

    static boolean active(LivingEntity e) {
        BeltAccessory a = get();
        // False when nothing is registered, so callers need no null check.
        return a != null && a.has(e);
    }
}
