/*
 * Provides the lantern-belt behaviour over the Curios `"belt"` slot. `install` registers a curio
 * predicate that admits any stack `Lanterns.is` accepts and sets a `CuriosBelt` as the active
 * `BeltAccessory`. Each method resolves the entity's belt handler through `belt`, returns false,
 * null or `ItemStack.f_41583_` when there is none, and otherwise scans slots in index order,
 * acting on the first lantern found. `look` alone also reads the cosmetic stacks and the per-slot
 * render flags.
 */
package io.github.evmefen.travelerslantern.platform.forge;

import io.github.evmefen.travelerslantern.BeltAccessory;
import io.github.evmefen.travelerslantern.Lanterns;
import io.github.evmefen.travelerslantern.TravelersLantern;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

final class CuriosBelt implements BeltAccessory {
    private static final String SLOT = "belt";

    static void install() {
        // Any stack that Lanterns.is accepts may go into the belt slot
        CuriosApi.registerCurioPredicate(
            new ResourceLocation("travelers_lantern", "lantern"),
            result -> Lanterns.is(result.stack()));
        BeltAccessory.set(new CuriosBelt());
        TravelersLantern.LOG.info("Traveler's Lantern: using the Curios belt slot");
    }

    /**
     * Returns null both when the entity has no Curios inventory and when that inventory has no
     * `"belt"` handler, so every caller checks for null first.
     */
    private static ICurioStacksHandler belt(LivingEntity e) {
        return CuriosApi.getCuriosInventory(e)
            .resolve()
            .flatMap(inv -> inv.getStacksHandler(SLOT))
            .orElse(null);
    }

    @Override
    public boolean has(LivingEntity e) {
        ICurioStacksHandler h = belt(e);
        // False when the belt exists with zero slots, as after `curios set belt … 0`.
        return h != null && h.getStacks().getSlots() > 0;
    }

    @Override
    public ItemStack worn(LivingEntity e) {
        ICurioStacksHandler h = belt(e);
        if (h == null) return ItemStack.f_41583_;
        IDynamicStackHandler stacks = h.getStacks();
        // Only regular stacks are searched; a lantern in a cosmetic slot is ignored here, unlike
        // in `look`.
        for (int i = 0; i < stacks.getSlots(); i++) {
            ItemStack s = stacks.getStackInSlot(i);
            if (Lanterns.is(s)) return s;
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack look(LivingEntity e) {
        // Three outcomes: a lantern to draw, the `f_41583_` stack when lanterns exist but none may
        // render, or null when there is no lantern or no belt handler.
        ICurioStacksHandler h = belt(e);
        if (h == null) return null;
        // cosmetic always wins, even over a hidden one
        IDynamicStackHandler cosmetic = h.getCosmeticStacks();
        for (int i = 0; i < cosmetic.getSlots(); i++) {
            ItemStack s = cosmetic.getStackInSlot(i);
            if (Lanterns.is(s)) return s;
        }
        IDynamicStackHandler stacks = h.getStacks();
        boolean hidden = false;
        for (int i = 0; i < stacks.getSlots(); i++) {
            ItemStack s = stacks.getStackInSlot(i);
            if (Lanterns.is(s)) {
                // A slot index past the end of the render list counts as visible. With slot 0
                // hidden and slot 1 visible, both holding lanterns, slot 1's stack is returned.
                if (i >= h.getRenders().size() || h.getRenders().get(i)) return s;
                hidden = true;
            }
        }
        // empty: a lantern is worn but its render is off; null: no lantern at all
        return hidden ? ItemStack.f_41583_ : null;
    }

    @Override
    public boolean insert(LivingEntity e, ItemStack stack) {
        ICurioStacksHandler h = belt(e);
        if (h == null) return false;
        IDynamicStackHandler stacks = h.getStacks();
        // first empty slot that accepts the stack
        for (int i = 0; i < stacks.getSlots(); i++) {
            // Takes the first slot that is empty per `m_41619_` and accepted by `isItemValid`. It
            // returns false when no slot qualifies, and the passed stack object is the one stored.
            if (stacks.getStackInSlot(i).m_41619_() && stacks.isItemValid(i, stack)) {
                stacks.setStackInSlot(i, stack);
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack take(LivingEntity e) {
        ICurioStacksHandler h = belt(e);
        if (h == null) return ItemStack.f_41583_;
        IDynamicStackHandler stacks = h.getStacks();
        for (int i = 0; i < stacks.getSlots(); i++) {
            ItemStack s = stacks.getStackInSlot(i);
            if (Lanterns.is(s)) {
                // The slot is set to `f_41583_` after `m_41777_` produces the returned stack, and
                // only the first lantern slot is cleared.
                ItemStack out = s.m_41777_();
                stacks.setStackInSlot(i, ItemStack.f_41583_);
                return out;
            }
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void testHide(LivingEntity e, boolean hidden) {
        ICurioStacksHandler h = belt(e);
        if (h == null) return;
        // Sets every render flag to `!hidden`; slots without a flag stay visible in `look`
        // regardless.
        for (int i = 0; i < h.getRenders().size(); i++) h.getRenders().set(i, !hidden);
    }

    @Override
    public ItemStack trim(LivingEntity e) {
        ICurioStacksHandler h = belt(e);
        if (h == null) return ItemStack.f_41583_;
        IDynamicStackHandler stacks = h.getStacks();
        for (int i = 0; i < stacks.getSlots(); i++) {
            ItemStack s = stacks.getStackInSlot(i);
            // A lantern slot with a count below 2 is skipped. With a count of 5, one stays and
            // four are returned.
            if (Lanterns.is(s) && s.m_41613_() >= 2) {
                ItemStack rest = s.m_41777_();
                // one lantern stays in the slot, the rest is handed back
                stacks.setStackInSlot(i, rest.m_41620_(1));
                return rest;
            }
        }
        return ItemStack.f_41583_;
    }
}
