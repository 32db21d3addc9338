// Stand-in for Curios' slot predicate registry: a slot accepts a stack when one of its validators does.
package top.theillusivec4.curios.api;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiPredicate;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class CuriosSlotTypes {
    private static final Map<Identifier, BiPredicate<SlotContext, ItemStack>> PREDICATES = new HashMap<>();

    private CuriosSlotTypes() {}

    public static void registerPredicate(Identifier id, BiPredicate<SlotContext, ItemStack> predicate) {
        PREDICATES.put(id, predicate);
    }

    /** An unknown validator accepts nothing. */
    public static boolean test(Identifier id, SlotContext context, ItemStack stack) {
        BiPredicate<SlotContext, ItemStack> p = PREDICATES.get(id);
        return p != null && p.test(context, stack);
    }
}
