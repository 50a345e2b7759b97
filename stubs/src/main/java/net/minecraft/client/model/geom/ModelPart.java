// Stand-in for Minecraft's net.minecraft.client.model.geom.ModelPart: one box, rendered as 24 recorded vertices.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A box (in 1/16 block units) turned about X by xRot. */
public final class ModelPart {
    /** Corner indices of each face (bit 0: max x, bit 1: max y, bit 2: max z), faces -x +x -y +y -z +z. */
    private static final int[][] FACES = {
        {0, 4, 6, 2}, {1, 3, 7, 5}, {0, 1, 5, 4}, {2, 6, 7, 3}, {0, 2, 3, 1}, {4, 5, 7, 6}
    };

    /** xRot. */
    public float f_104203_;
    private final float[] min;
    private final float[] max;

    public ModelPart(float x, float y, float z, float width, float height, float depth) {
        this.min = new float[] {x / 16.0F, y / 16.0F, z / 16.0F};
        this.max = new float[] {(x + width) / 16.0F, (y + height) / 16.0F, (z + depth) / 16.0F};
    }

    /** render, untinted. */
    public void m_104301_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
        m_104306_(poseStack, consumer, light, overlay, 1.0F, 1.0F, 1.0F, 1.0F);
    }

    /** render: the six faces of the box, four vertices each. */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
            float r, float g, float b, float a) {
        poseStack.m_85836_();
        poseStack.m_252781_(new Quaternionf().rotationX(f_104203_));
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();
        for (int face = 0; face < 6; face++) {
            float[] n = new float[3];
            n[face / 2] = face % 2 == 0 ? -1.0F : 1.0F;
            for (int k = 0; k < 4; k++) {
                int c = FACES[face][k];
                consumer.m_252986_(pose, (c & 1) == 0 ? min[0] : max[0], (c & 2) == 0 ? min[1] : max[1],
                                (c & 4) == 0 ? min[2] : max[2])
                        .m_85950_(r, g, b, a)
                        .m_7421_(k == 1 || k == 2 ? 1.0F : 0.0F, k >= 2 ? 1.0F : 0.0F)
                        .m_86008_(overlay)
                        .m_85969_(light)
                        .m_252939_(normal, n[0], n[1], n[2])
                        .m_5752_();
            }
        }
        poseStack.m_85849_();
    }
}
