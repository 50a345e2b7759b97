// Stand-in for Minecraft's net.minecraft.client.renderer.entity.RenderLayerParent: a renderer that owns a model and layers.
package net.minecraft.client.renderer.entity;

/** Gives its layers the model. */
public interface RenderLayerParent<T, M> {
    /** getModel. */
    M m_7200_();
}
