/*
 * Supplies the wither-armor shield drawing used by both the third-person layer and the
 * first-person arm handler, and attaches that layer to every player renderer on the mod bus. Both
 * draw methods call computeSwirlOffsets, which turns tick and clock time into a texture offset
 * pair. They then scale the pose slightly and draw the given model or parts with a 0.5 grey tint,
 * through a render type built from the texture and those offsets. Finally they restore the pose.
 */
package com.ValreNo.Godpowermod.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.Util;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "godpowermod", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class WitherShieldRenderHandler {
    public static final ResourceLocation WITHER_ARMOR_TEXTURE =
            new ResourceLocation("godpowermod", "textures/entity/wither_armor.png");

    /**
     * Both factors enlarge the overlay slightly past the base geometry so it sits outside the
     * skin; the first-person arm uses the smaller one.
     */
    private static final float BODY_SHIELD_SCALE = 1.05F;
    private static final float HAND_SHIELD_SCALE = 1.02F;

    private WitherShieldRenderHandler() {
    }

    /**
     * outUV must hold at least two elements: [0] receives the U offset and [1] the V offset, each
     * reduced with % 1.0. Java's % keeps the sign, so a negative sum stays in (-1, 0]. For V,
     * animTime 200 gives 2.0, a clock reading of 3000 adds 0.75, and 2.75 % 1.0 = 0.75.
     */
    public static void computeSwirlOffsets(AbstractClientPlayer player, float partialTick, float[] outUV) {
        float animTime = player.f_19797_ + partialTick;
        float uOffset = Mth.m_14089_(animTime * 0.02F) * 3.0F;
        float vOffset = animTime * 0.01F;
        float millis = Util.m_137550_() / 2000.0F;
        uOffset += millis;
        vOffset += millis * 0.5F;
        outUV[0] = uOffset % 1.0F;
        outUV[1] = vOffset % 1.0F;
    }

    public static void renderEnergyShield(AbstractClientPlayer player, PlayerModel<AbstractClientPlayer> model, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float partialTick) {
        float[] uv = new float[2];
        computeSwirlOffsets(player, partialTick, uv);

        poseStack.m_85836_();
        poseStack.m_85841_(BODY_SHIELD_SCALE, BODY_SHIELD_SCALE, BODY_SHIELD_SCALE);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110436_(WITHER_ARMOR_TEXTURE, uv[0], uv[1]));
        // The 0.5 colour values draw the texture at half brightness with full alpha.
        model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 0.5F, 0.5F, 0.5F, 1.0F);
        poseStack.m_85849_();
    }

    public static void renderFirstPersonArmShield(AbstractClientPlayer player, ModelPart arm, ModelPart sleeve, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float partialTick) {
        float[] uv = new float[2];
        computeSwirlOffsets(player, partialTick, uv);

        poseStack.m_85836_();
        poseStack.m_85841_(HAND_SHIELD_SCALE, HAND_SHIELD_SCALE, HAND_SHIELD_SCALE);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110436_(WITHER_ARMOR_TEXTURE, uv[0], uv[1]));
        // Arm and sleeve go through the same consumer and offsets, so their swirl patterns stay in
        // step.
        arm.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 0.5F, 0.5F, 0.5F, 1.0F);
        sleeve.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 0.5F, 0.5F, 0.5F, 1.0F);
        poseStack.m_85849_();
    }

    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // getSkin can return null for a listed skin, and such skins are skipped; slim is true only
        // for the skin named exactly slim.
        for (String skin : event.getSkins()) {
            PlayerRenderer renderer = event.getSkin(skin);
            if (renderer != null) {
                boolean slim = "slim".equals(skin);
                renderer.m_115326_(new WitherShieldLayer(renderer, event.getEntityModels(), slim));
            }
        }
    }
}
