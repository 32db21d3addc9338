// Stand-in for Fabric API's living entity death events; ALLOW_DEATH runs before anything drops.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    public static final Event<AllowDeath> ALLOW_DEATH = new Event<>(ls -> (e, s, a) -> ls.stream().allMatch(l -> l.allowDeath(e, s, a)));

    private ServerLivingEntityEvents() {}

    public interface AllowDeath {
        boolean allowDeath(LivingEntity entity, DamageSource source, float amount);
    }
}
