// Stand-in for Minecraft's net.minecraft.client.renderer.MultiBufferSource: hands out one recording buffer per render type.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Gives the buffer to draw a render type into. */
public interface MultiBufferSource {
    /** getBuffer. */
    VertexConsumer m_6299_(RenderType type);

    /** Records every buffer asked for, in order, with its vertices. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, key -> new VertexConsumer());
        }

        public Map<RenderType, VertexConsumer> buffers() {
            return buffers;
        }
    }
}
