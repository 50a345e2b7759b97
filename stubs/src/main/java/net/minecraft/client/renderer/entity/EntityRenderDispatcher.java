// Stand-in for Minecraft's net.minecraft.client.renderer.entity.EntityRenderDispatcher: finds the renderer of an entity.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.entity.Entity;

/** Holds the player renderers by skin model name; other entities have none here. */
public class EntityRenderDispatcher {
    public final Map<String, PlayerRenderer> playerRenderers = new LinkedHashMap<>();

    public EntityRenderDispatcher() {
        playerRenderers.put("default", new PlayerRenderer(false));
        playerRenderers.put("slim", new PlayerRenderer(true));
    }

    /** getRenderer: the player's skin-model renderer, or null. */
    public LivingEntityRenderer<?, ?> m_114382_(Entity entity) {
        return entity instanceof AbstractClientPlayer player ? playerRenderers.get(player.m_108564_()) : null;
    }
}
