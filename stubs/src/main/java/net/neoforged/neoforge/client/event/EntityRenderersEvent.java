// Stand-in for NeoForge's renderer events (mod bus): adding layers to the player renderers.
package net.neoforged.neoforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.player.PlayerModelType;
import net.neoforged.bus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerModelType, PlayerRenderer> skins;

        public AddLayers(Map<PlayerModelType, PlayerRenderer> skins) {
            this.skins = skins;
        }

        public Set<PlayerModelType> getSkins() {
            return skins.keySet();
        }

        public EntityRenderer<?> getSkin(PlayerModelType type) {
            return skins.get(type);
        }
    }
}
