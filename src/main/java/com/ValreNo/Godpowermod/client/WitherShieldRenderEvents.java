/*
 * Handles client Forge render events for the ability-one shield. While the flag is set,
 * onRenderArm takes over first-person arm drawing. It cancels the default arm render, draws the
 * arm and sleeve from the player's skin itself, then calls
 * WitherShieldRenderHandler.renderFirstPersonArmShield to lay the scrolling shield over the same
 * parts.
 */
package com.ValreNo.Godpowermod.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderArmEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "godpowermod", value = Dist.CLIENT)
final class WitherShieldRenderEvents {
    private WitherShieldRenderEvents() {
    }

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        if (!(event.getEntity() instanceof AbstractClientPlayer player)) {
            return;
        }

        if (!ClientAbilityState.isAbilityOneActive(player.m_20148_())) {
            return;
        }
    }

    @SubscribeEvent
    public static void onRenderArm(RenderArmEvent event) {
        AbstractClientPlayer player = event.getPlayer();
        if (!ClientAbilityState.isAbilityOneActive(player.m_20148_())) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // Cancellation happens only after a PlayerRenderer is found; otherwise the event is left
        // alone and the default arm render runs unchanged.
        if (!(minecraft.m_91290_().m_114382_(player) instanceof PlayerRenderer renderer)) {
            return;
        }
        event.setCanceled(true);

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();
        int packedLight = event.getPackedLight();

        // The renderer's model is reused by other passes, so the fields below are reset and
        // m_6973_ is called with zero motion values, keeping state left by another render from
        // bending the arm.
        PlayerModel<AbstractClientPlayer> model = renderer.m_7200_();
        model.f_102608_ = 0.0F;
        model.f_102817_ = false;
        model.f_102818_ = 0.0F;
        model.m_6973_(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F);

        // Any arm other than RIGHT uses the left-side parts.
        boolean rightSide = event.getArm() == HumanoidArm.RIGHT;
        ModelPart arm = rightSide ? model.f_102811_ : model.f_102812_;
        ModelPart sleeve = rightSide ? model.f_103375_ : model.f_103374_;
        // Arm and sleeve get the same f_104203_ value so the sleeve and the shield drawn later
        // line up with the arm.
        arm.f_104203_ = 0.0F;
        sleeve.f_104203_ = 0.0F;

        ResourceLocation skin = player.m_108560_();
        arm.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110446_(skin)), packedLight, OverlayTexture.f_118083_);
        sleeve.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110473_(skin)), packedLight, OverlayTexture.f_118083_);

        // The shield is drawn on the same arm and sleeve just rendered, with m_91296_ supplying
        // the partial tick for its swirl.
        WitherShieldRenderHandler.renderFirstPersonArmShield(player, arm, sleeve, poseStack, buffer, packedLight, minecraft.m_91296_());
    }
}
