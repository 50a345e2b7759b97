// Stand-in for Minecraft's net.minecraft.client.model.PlayerModel: a player's boxes (head, body, arms, sleeves, legs).
package net.minecraft.client.model;

import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/** The player model; slim arms are 3 wide instead of 4. */
public class PlayerModel<T> {
    /** rightArm. */
    public final ModelPart f_102811_;
    /** leftArm. */
    public final ModelPart f_102812_;
    /** rightSleeve. */
    public final ModelPart f_103375_;
    /** leftSleeve. */
    public final ModelPart f_103374_;
    /** attackTime. */
    public float f_102608_;
    /** riding. */
    public boolean f_102817_;
    /** swimAmount. */
    public float f_102818_;
    private final List<ModelPart> parts;

    public PlayerModel(boolean slim) {
        float arm = slim ? 3.0F : 4.0F;
        f_102811_ = new ModelPart(-arm - 4.0F, 0.0F, -2.0F, arm, 12.0F, 4.0F);
        f_102812_ = new ModelPart(4.0F, 0.0F, -2.0F, arm, 12.0F, 4.0F);
        f_103375_ = new ModelPart(-arm - 4.25F, -0.25F, -2.25F, arm + 0.5F, 12.5F, 4.5F);
        f_103374_ = new ModelPart(3.75F, -0.25F, -2.25F, arm + 0.5F, 12.5F, 4.5F);
        parts = List.of(new ModelPart(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F),
                new ModelPart(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F),
                f_102811_, f_102812_, f_103375_, f_103374_,
                new ModelPart(-4.0F, 12.0F, -2.0F, 4.0F, 12.0F, 4.0F),
                new ModelPart(0.0F, 12.0F, -2.0F, 4.0F, 12.0F, 4.0F));
    }

    /** setupAnim: the arms swing with the limbs (the right one also with attackTime); sleeves follow their arms. */
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
            float headPitch) {
        float swing = Mth.m_14089_(limbSwing * 0.6F) * limbSwingAmount;
        f_102811_.f_104203_ = swing - f_102608_;
        f_102812_.f_104203_ = -swing;
        f_103375_.f_104203_ = f_102811_.f_104203_;
        f_103374_.f_104203_ = f_102812_.f_104203_;
    }

    /** renderToBuffer: every part into the consumer. */
    public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int light, int overlay,
            float r, float g, float b, float a) {
        for (ModelPart part : parts) {
            part.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        }
    }
}
