/*
 * Two static accessors read and replace the stack in an entity's body equipment slot; set takes
 * any stack, empty or not, and never checks it is a lantern.
 */
package io.github.evmefen.travelerslantern;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Where the belt lantern lives: the body equipment slot. */
public final class BeltSlot {
    private BeltSlot() {}

    public static ItemStack get(LivingEntity e) {
        return e.getItemBySlot(EquipmentSlot.BODY);
    }

    public static void set(LivingEntity e, ItemStack s) {
        e.setItemSlot(EquipmentSlot.BODY, s);
    }
}
