// Stand-in for Minecraft's net.minecraft.client.renderer.entity.player.PlayerRenderer: draws a player model and its layers.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

/** The renderer of one skin model ("default" or "slim"). */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    /**
     * Adds no layers, unlike the game's renderer, which adds armour and held-item layers itself.
     */
    public PlayerRenderer(boolean slim) {
        super(new PlayerModel<>(slim));
    }

    /** render: Pre event (cancelled: nothing), the model into entity_solid(skin), each layer, Post event. */
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        if (MinecraftForge.EVENT_BUS.post(
                new RenderPlayerEvent.Pre(player, this, partialTick, poseStack, buffer, packedLight))) {
            return;
        }
        float age = player.f_19797_ + partialTick;
        // Limb and head angles stay zero and entity_solid is used, unlike the game, which animates
        // them and draws entityTranslucent.
        model.m_6973_(player, 0.0F, 0.0F, age, 0.0F, 0.0F);
        model.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110446_(player.m_108560_())), packedLight,
                OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        for (RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> layer : layers) {
            layer.m_6494_(poseStack, buffer, packedLight, player, 0.0F, 0.0F, partialTick, age, 0.0F, 0.0F);
        }
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, this, partialTick, poseStack, buffer, packedLight));
    }
}
