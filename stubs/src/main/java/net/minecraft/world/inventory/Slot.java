// Stand-in for a container slot: its container, its stack and what it accepts.
package net.minecraft.world.inventory;

import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    public final Container container;
    private final Supplier<ItemStack> get;
    private final Consumer<ItemStack> set;
    private final Predicate<ItemStack> accepts;

    public Slot(Container container, Supplier<ItemStack> get, Consumer<ItemStack> set, Predicate<ItemStack> accepts) {
        this.container = container;
        this.get = get;
        this.set = set;
        this.accepts = accepts;
    }

    public ItemStack getItem() {
        return get.get();
    }

    /**
     * Only calls the setter; the game's slot also marks its container changed.
     */
    public void set(ItemStack stack) {
        set.accept(stack);
    }

    public boolean hasItem() {
        return !getItem().isEmpty();
    }

    public boolean mayPlace(ItemStack stack) {
        return accepts.test(stack);
    }
}
