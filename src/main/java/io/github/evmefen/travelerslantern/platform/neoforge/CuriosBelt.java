/*
 * Adapts the mod's belt accessory to the Curios "belt" slot type. Each instance method first looks
 * up the entity's belt stacks handler through belt(); if there is none, it returns false, an empty
 * stack or null. Otherwise it scans the slots in index order and acts on the first one that fits.
 * look reads the cosmetic layer and the per-slot render toggles, while insert, take and trim write
 * back through setStackInSlot. install registers the slot predicate and makes an instance the
 * active accessory through BeltAccessory.set.
 */
package io.github.evmefen.travelerslantern.platform.neoforge;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.TravelersLantern;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.CuriosSlotTypes;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * The look-and-wear accessory, built on the Curios belt slot.
 *
 * @apiNote Installed by {@link NeoForgeEntry} only when {@code curios} is in the mod list.
 * @see io.github.evmefen.travelerslantern.BeltAccessory
 */
final class CuriosBelt implements BeltAccessory {
    /**
     * Identifier of the Curios slot type that every lookup in this class uses.
     */
    private static final String SLOT = "belt";

    /**
     * Registers the {@code travelers_lantern:lantern} slot predicate, which accepts lanterns, and
     * switches the mod to this belt.
     */
    static void install() {
        CuriosSlotTypes.registerPredicate(
                Identifier.fromNamespaceAndPath("travelers_lantern", "lantern"),
                (context, stack) -> Lanterns.is(stack));
        BeltAccessory.set(new CuriosBelt());
        TravelersLantern.LOG.info("Traveler's Lantern: using the Curios belt slot");
    }

    /**
     * Gives null instead of an Optional when the entity has no Curios inventory or no belt slot
     * type, so every caller checks for null before using the handler.
     */
    private static ICurioStacksHandler belt(LivingEntity e) {
        return CuriosApi.getCuriosInventory(e).flatMap(i -> i.getStacksHandler(SLOT)).orElse(null);
    }

    @Override
    public boolean has(LivingEntity e) {
        final ICurioStacksHandler h = belt(e);
        // True once the belt slot exists with at least one slot, whether or not anything is in it.
        return h != null && h.getStacks().getSlots() > 0;
    }

    @Override
    public ItemStack worn(LivingEntity e) {
        final ICurioStacksHandler h = belt(e);
        if (h == null) return ItemStack.EMPTY;
        final IDynamicStackHandler stacks = h.getStacks();
        // When several slots hold lanterns, the lowest index is returned.
        for (int i = 0; i < stacks.getSlots(); i++) {
            final ItemStack s = stacks.getStackInSlot(i);
            if (Lanterns.is(s)) return s;
        }
        return ItemStack.EMPTY;
    }

    @Override
    public ItemStack look(LivingEntity e) {
        final ICurioStacksHandler h = belt(e);
        // The three results are a stack to draw, an empty stack when the lantern is hidden, and
        // null when there is no belt or no lantern.
        if (h == null) return null;

        // A stack sitting in the cosmetic layer wins outright.
        final IDynamicStackHandler cosmetic = h.getCosmeticStacks();
        for (int i = 0; i < cosmetic.getSlots(); i++) {
            final ItemStack s = cosmetic.getStackInSlot(i);
            if (Lanterns.is(s)) return s;
        }

        // Otherwise the belt slot's own stack, unless this slot's render toggle is off.
        final IDynamicStackHandler stacks = h.getStacks();
        boolean hidden = false;
        for (int i = 0; i < stacks.getSlots(); i++) {
            final ItemStack s = stacks.getStackInSlot(i);
            if (Lanterns.is(s)) {
                // A slot beyond the end of the render list counts as visible; with one toggle, a
                // lantern in slot 1 gives 1 >= 1 and is returned.
                if (i >= h.getRenders().size() || h.getRenders().get(i)) return s;
                // Scanning goes on, so a visible lantern in a later slot still wins over an
                // earlier hidden one.
                hidden = true;
            }
        }
        // Hidden: an empty stack. No lantern at all: null.
        return hidden ? ItemStack.EMPTY : null;
    }

    @Override
    public boolean insert(LivingEntity e, ItemStack stack) {
        final ICurioStacksHandler h = belt(e);
        if (h == null) return false;
        final IDynamicStackHandler stacks = h.getStacks();
        for (int i = 0; i < stacks.getSlots(); i++) {
            // Only an empty slot that the handler accepts for this item is used, and the whole
            // stack goes in with its count unchanged.
            final boolean takes = stacks.isValid(i, ItemResource.of(stack));
            if (stacks.getStackInSlot(i).isEmpty() && takes) {
                stacks.setStackInSlot(i, stack);
                return true;
            }
        }
        // False when the handler is missing, every slot is taken, or no slot accepts the item.
        return false;
    }

    @Override
    public ItemStack take(LivingEntity e) {
        final ICurioStacksHandler h = belt(e);
        if (h == null) return ItemStack.EMPTY;
        final IDynamicStackHandler stacks = h.getStacks();
        for (int i = 0; i < stacks.getSlots(); i++) {
            final ItemStack s = stacks.getStackInSlot(i);
            if (Lanterns.is(s)) {
                // The copy is made before the slot is emptied, so the stack handed back is
                // separate from the cleared slot.
                final ItemStack out = s.copy();
                stacks.setStackInSlot(i, ItemStack.EMPTY);
                return out;
            }
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void testHide(LivingEntity e, boolean hidden) {
        // Turns every render toggle of the belt slot off, or back on.
        final ICurioStacksHandler h = belt(e);
        // Only toggles that already exist are changed; passing hidden as true sets each one to
        // false.
        if (h != null) for (int i = 0; i < h.getRenders().size(); i++) h.getRenders().set(i, !hidden);
    }

    @Override
    public ItemStack trim(LivingEntity e) {
        final ICurioStacksHandler h = belt(e);
        if (h == null) return ItemStack.EMPTY;
        final IDynamicStackHandler stacks = h.getStacks();
        for (int i = 0; i < stacks.getSlots(); i++) {
            final ItemStack s = stacks.getStackInSlot(i);
            // Single lanterns are left alone. With a count of 3, split(1) puts a stack of 1 back
            // in the slot and rest keeps 2, which is returned.
            if (Lanterns.is(s) && s.getCount() >= 2) {
                final ItemStack rest = s.copy();
                stacks.setStackInSlot(i, rest.split(1));
                return rest;
            }
        }
        return ItemStack.EMPTY;
    }
}
