/*
 * Draws a spinning double sphere around each client player whose ability six is active in
 * ClientAbilityState, after Forge finishes rendering that player. onRenderPlayerPost reads the
 * radius from that state and derives pulse, scroll and spin from the player's f_19797_ counter
 * plus partialTick. It then calls renderUvSphere twice on one beacon-beam-textured consumer.
 * renderUvSphere walks a latitude/longitude grid and passes each cell corner to putVertex, which
 * writes the vertex with an outward unit normal.
 */
package com.ValreNo.Godpowermod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.Util;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "godpowermod", value = Dist.CLIENT)
public final class LightningBarrierRenderHandler {
    private static final ResourceLocation BEACON_BEAM =
            new ResourceLocation("textures/entity/beacon_beam.png");
    /**
     * 48 slices by 24 stacks gives 1152 cells per sphere, each written as 8 vertices, so 9216
     * vertices per sphere and twice that per player.
     */
    private static final int SPHERE_SLICES = 48;
    private static final int SPHERE_STACKS = 24;

    private LightningBarrierRenderHandler() {
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }

        // The flag and the radius below are both keyed by the player's m_20148_ value.
        if (!ClientAbilityState.isAbilitySixActive(player.m_20148_())) {
            return;
        }

        float partialTick = event.getPartialTick();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();
        int packedLight = 0x00F000F0; // max block + sky light → full bright

        float radius = ClientAbilityState.getBarrierRadius(player.m_20148_());
        float anim = player.f_19797_ + partialTick;
        // pulse scales only the outer shell's radius; a wave term of 0 gives 0.92 and a term of 1
        // gives 1.0.
        float pulse = 0.92F + 0.08F * Mth.m_14031_(anim * 0.12F);
        // scroll mixes tick time with wall-clock time and wraps with % 1.0: anim 100 adds 1.0, a
        // clock reading of 2500 adds 0.5, and 1.5 % 1.0 = 0.5.
        float scroll = (anim * 0.01F + Util.m_137550_() / 5000.0F) % 1.0F;

        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 1.0, 0.0);
        poseStack.m_252781_(Axis.f_252436_.m_252977_(anim * 1.25F));

        VertexConsumer shell = buffer.m_6299_(RenderType.m_110473_(BEACON_BEAM));
        renderUvSphere(poseStack, shell, packedLight, radius * pulse, SPHERE_SLICES, SPHERE_STACKS,
                scroll, 0.4F, 0.9F, 1.0F, 0.05F);
        // Because it comes after the outer draw, the 0.98 factor shrinks only the inner sphere,
        // which also uses the unpulsed radius, a faster scroll and a lower alpha.
        poseStack.m_85841_(0.98F, 0.98F, 0.98F);
        renderUvSphere(poseStack, shell, packedLight, radius, SPHERE_SLICES, SPHERE_STACKS,
                scroll * 1.5F, 0.55F, 0.95F, 1.0F, 0.03F);

        poseStack.m_85849_();
    }

    private static void renderUvSphere(PoseStack poseStack, VertexConsumer consumer, int packedLight,
            float radius, int slices, int stacks, float uvScroll,
            float r, float g, float b, float a) {
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Matrix3f normal = poseStack.m_85850_().m_252943_();

        for (int stack = 0; stack < stacks; stack++) {
            // phi steps from 0 to pi over the stacks, so with 24 stacks each band spans pi/24; y
            // and ring give the height and ring size at each band edge.
            float phi0 = (float) Math.PI * stack / stacks;
            float phi1 = (float) Math.PI * (stack + 1) / stacks;

            float y0 = Mth.m_14089_(phi0);
            float y1 = Mth.m_14089_(phi1);
            float ring0 = Mth.m_14031_(phi0);
            float ring1 = Mth.m_14031_(phi1);

            float v0 = (float) stack / stacks + uvScroll;
            float v1 = (float) (stack + 1) / stacks + uvScroll;

            for (int slice = 0; slice < slices; slice++) {
                // theta steps around the full circle, so with 48 slices each cell spans 7.5
                // degrees.
                float theta0 = (float) (Math.PI * 2.0 * slice / slices);
                float theta1 = (float) (Math.PI * 2.0 * (slice + 1) / slices);

                float u0 = (float) slice / slices + uvScroll * 0.5F;
                float u1 = (float) (slice + 1) / slices + uvScroll * 0.5F;

                // Corner names give the band edge first and the slice edge second, each scaled by
                // radius.
                float x00 = ring0 * Mth.m_14089_(theta0) * radius;
                float z00 = ring0 * Mth.m_14031_(theta0) * radius;
                float y00 = y0 * radius;

                float x01 = ring0 * Mth.m_14089_(theta1) * radius;
                float z01 = ring0 * Mth.m_14031_(theta1) * radius;
                float y01 = y0 * radius;

                float x10 = ring1 * Mth.m_14089_(theta0) * radius;
                float z10 = ring1 * Mth.m_14031_(theta0) * radius;
                float y10 = y1 * radius;

                float x11 = ring1 * Mth.m_14089_(theta1) * radius;
                float z11 = ring1 * Mth.m_14031_(theta1) * radius;
                float y11 = y1 * radius;

                // Each cell is emitted twice, as 00,10,11,01 and then 00,01,11,10, giving opposite
                // windings so the shell has a face on each side.
                putVertex(consumer, pose, normal, packedLight, x00, y00, z00, u0, v0, r, g, b, a);
                putVertex(consumer, pose, normal, packedLight, x10, y10, z10, u0, v1, r, g, b, a);
                putVertex(consumer, pose, normal, packedLight, x11, y11, z11, u1, v1, r, g, b, a);
                putVertex(consumer, pose, normal, packedLight, x01, y01, z01, u1, v0, r, g, b, a);
                putVertex(consumer, pose, normal, packedLight, x00, y00, z00, u0, v0, r, g, b, a);
                putVertex(consumer, pose, normal, packedLight, x01, y01, z01, u1, v0, r, g, b, a);
                putVertex(consumer, pose, normal, packedLight, x11, y11, z11, u1, v1, r, g, b, a);
                putVertex(consumer, pose, normal, packedLight, x10, y10, z10, u0, v1, r, g, b, a);
            }
        }
    }

    private static void putVertex(VertexConsumer consumer, Matrix4f pose, Matrix3f normal, int packedLight,
            float x, float y, float z, float u, float v, float r, float g, float b, float a) {
        // The normal is the position divided by its length, pointing out from the centre; when len
        // is 0.0001 or less, as with a zero radius, it falls back to straight up instead of
        // dividing by zero.
        float len = Mth.m_14116_(x * x + y * y + z * z);
        float nx = len > 0.0001F ? x / len : 0.0F;
        float ny = len > 0.0001F ? y / len : 1.0F;
        float nz = len > 0.0001F ? z / len : 0.0F;

        consumer.m_252986_(pose, x, y, z)
                .m_85950_(r, g, b, a)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(packedLight)
                .m_252939_(normal, nx, ny, nz)
                .m_5752_();
    }
}
