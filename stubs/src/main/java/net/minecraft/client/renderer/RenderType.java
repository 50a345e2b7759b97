// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a render type reduced to its kind and texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A way of drawing: kind ("entity_translucent", "entity_solid", "energy_swirl") and texture. */
public record RenderType(String kind, ResourceLocation texture) {

    /** entityTranslucent. */
    public static RenderType m_110473_(ResourceLocation texture) {
        return new RenderType("entity_translucent", texture);
    }

    /** entitySolid. */
    public static RenderType m_110446_(ResourceLocation texture) {
        return new RenderType("entity_solid", texture);
    }

    /** energySwirl; the scroll offsets only move the texture, so they are not kept. */
    public static RenderType m_110436_(ResourceLocation texture, float u, float v) {
        return new RenderType("energy_swirl", texture);
    }
}
