// Stand-in for Curios' slot type of one entity: its stacks, cosmetic stacks and render flags.
package top.theillusivec4.curios.api.type.inventory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;

import top.theillusivec4.curios.api.CuriosSlotTypes;
import top.theillusivec4.curios.api.SlotContext;

public class ICurioStacksHandler {
    private final String identifier;
    private final IDynamicStackHandler stacks;
    private final IDynamicStackHandler cosmetic;
    private final List<Boolean> renders;

    /** A slot type whose stacks take what one of the validators accepts. */
    public ICurioStacksHandler(LivingEntity entity, String identifier, int slots, List<Identifier> validators) {
        this.identifier = identifier;
        this.stacks = new IDynamicStackHandler(slots, (i, stack) -> validators.stream()
                .anyMatch(v -> CuriosSlotTypes.test(v, new SlotContext(identifier, entity, i), stack)));
        this.cosmetic = new IDynamicStackHandler(slots, stacks::accepts);
        this.renders = new ArrayList<>(Collections.nCopies(slots, true));
    }

    public String getIdentifier() {
        return identifier;
    }

    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    public IDynamicStackHandler getCosmeticStacks() {
        return cosmetic;
    }

    public List<Boolean> getRenders() {
        return renders;
    }
}
