// Stand-in for Curios' entry point: the curios inventory the host gave each entity.
package top.theillusivec4.curios.api;

import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.world.entity.LivingEntity;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, ICuriosItemHandler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {}

    /**
     * Empty unless set here; Curios reads the entity's attached inventory.
     */
    public static Optional<ICuriosItemHandler> getCuriosInventory(LivingEntity e) {
        return Optional.ofNullable(INVENTORIES.get(e));
    }

    public static void setCuriosInventory(LivingEntity e, ICuriosItemHandler inventory) {
        INVENTORIES.put(e, inventory);
    }
}
