// Stand-in for Minecraft's com.mojang.blaze3d.vertex.VertexConsumer: records the vertices built into one buffer.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

/** The buffer of one RenderType: each m_5752_ appends the vertex built so far. */
public class VertexConsumer {
    private final List<Vertex> vertices = new ArrayList<>();
    private final Vector3f position = new Vector3f();
    private final Vector3f normal = new Vector3f(0.0F, 1.0F, 0.0F);
    private float r = 1.0F;
    private float g = 1.0F;
    private float b = 1.0F;
    private float a = 1.0F;
    private float u;
    private float v;
    private int overlay;
    private int light;

    public List<Vertex> vertices() {
        return vertices;
    }

    /** vertex: the point transformed by the pose matrix. */
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        pose.transformPosition(x, y, z, position);
        return this;
    }

    /** color. */
    public VertexConsumer m_85950_(float red, float green, float blue, float alpha) {
        r = red;
        g = green;
        b = blue;
        a = alpha;
        return this;
    }

    /** uv. */
    public VertexConsumer m_7421_(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    /** overlayCoords. */
    public VertexConsumer m_86008_(int overlay) {
        this.overlay = overlay;
        return this;
    }

    /** uv2: packed light. */
    public VertexConsumer m_85969_(int light) {
        this.light = light;
        return this;
    }

    /** normal: transformed by the normal matrix and normalised. */
    public VertexConsumer m_252939_(Matrix3f matrix, float x, float y, float z) {
        matrix.transform(x, y, z, normal).normalize();
        return this;
    }

    /** endVertex: records the vertex. */
    public void m_5752_() {
        vertices.add(new Vertex(position.x, position.y, position.z, r, g, b, a, u, v, overlay, light,
                normal.x, normal.y, normal.z));
    }

    /** One recorded vertex. */
    public record Vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v,
            int overlay, int light, float nx, float ny, float nz) {
    }
}
