// Stand-in for Fabric API's render layer registration, called for each living entity renderer.
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.EntityType;

public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT =
            new Event<>(ls -> (t, r, h) -> ls.forEach(l -> l.registerRenderers(t, r, h)));

    /**
     * Takes any EntityRenderer here, where Fabric API passes a LivingEntityRenderer.
     */
    void registerRenderers(EntityType<?> type, EntityRenderer<?> renderer, RegistrationHelper helper);

    interface RegistrationHelper {
        void register(RenderLayer<?, ?> layer);
    }
}
