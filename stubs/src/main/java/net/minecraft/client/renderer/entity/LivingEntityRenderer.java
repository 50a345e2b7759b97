// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer: a model plus its render layers.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.entity.layers.RenderLayer;

/** Base of the renderers the dispatcher hands out. */
public abstract class LivingEntityRenderer<T, M> implements RenderLayerParent<T, M> {
    protected final M model;
    protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

    protected LivingEntityRenderer(M model) {
        this.model = model;
    }

    /** addLayer. */
    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return layers.add(layer);
    }

    /** The layers added, in order. */
    public List<RenderLayer<T, M>> layers() {
        return layers;
    }

    @Override
    public M m_7200_() {
        return model;
    }
}
