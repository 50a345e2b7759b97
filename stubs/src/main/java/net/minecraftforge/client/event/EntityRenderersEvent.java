// Stand-in for Forge's net.minecraftforge.client.event.EntityRenderersEvent: mod-bus events about entity renderers.
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.eventbus.api.Event;

/** Base of the entity renderer events. */
public abstract class EntityRenderersEvent extends Event {

    /** Lets mods add layers to the player renderers, by skin model name. */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<String, PlayerRenderer> skins;
        private final EntityModelSet models;

        public AddLayers(Map<String, PlayerRenderer> skins, EntityModelSet models) {
            this.skins = skins;
            this.models = models;
        }

        public Set<String> getSkins() {
            return skins.keySet();
        }

        public PlayerRenderer getSkin(String name) {
            return skins.get(name);
        }

        public EntityModelSet getEntityModels() {
            return models;
        }
    }
}
