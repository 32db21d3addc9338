// Stand-in for Curios' stack list of one slot type, with its slot predicate.
package top.theillusivec4.curios.api.type.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiPredicate;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.item.ItemResource;

public class IDynamicStackHandler {
    private final List<ItemStack> stacks;
    private final BiPredicate<Integer, ItemStack> valid;

    public IDynamicStackHandler(int slots, BiPredicate<Integer, ItemStack> valid) {
        this.stacks = new ArrayList<>(Collections.nCopies(slots, ItemStack.EMPTY));
        this.valid = valid;
    }

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }

    public boolean isValid(int slot, ItemResource resource) {
        return accepts(slot, resource.toStack());
    }

    boolean accepts(int slot, ItemStack stack) {
        return valid.test(slot, stack);
    }
}
