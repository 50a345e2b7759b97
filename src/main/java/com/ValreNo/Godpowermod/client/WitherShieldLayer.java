/*
 * Render layer that overlays the wither-texture shield on a player model while ability one is
 * active for that player, handing the drawing to WitherShieldRenderHandler.renderEnergyShield.
 */
package com.ValreNo.Godpowermod.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public class WitherShieldLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public WitherShieldLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer,
            EntityModelSet entityModelSet,
            boolean slim
    ) {
        super(renderer);
    }

    @Override
    public void m_6494_(
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            AbstractClientPlayer player,
            float limbSwing,
            float limbSwingAmount,
            float partialTicks,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // The layer is attached to every player renderer, so this per-frame check against
        // ClientAbilityState is what limits the shield to players with ability one active.
        if (!ClientAbilityState.isAbilityOneActive(player.m_20148_())) {
            return;
        }

        // Hands over the model from m_117386_ together with this frame's partialTicks, which drive
        // the swirl offsets.
        WitherShieldRenderHandler.renderEnergyShield(player, this.m_117386_(), poseStack, buffer, packedLight, partialTicks);
    }
}
