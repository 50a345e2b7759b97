package com.ValreNo.Godpowermod.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Cancels damage knockback and caps horizontal speed client-side while ability one is active. */
@Mod.EventBusSubscriber(modid = "godpowermod", value = Dist.CLIENT)
public final class ClientAntiKnockbackHandler {
    /**
     * Horizontal speed caps per tick. The flying cap applies while the player flies.
     */
    private static final double MAX_GROUNDED_HORIZONTAL = 0.45D;
    private static final double MAX_FLYING_HORIZONTAL = 1.05D;

    private ClientAntiKnockbackHandler() {
    }

    @SubscribeEvent
    public static void onClientPlayerTick(TickEvent.PlayerTickEvent event) {
        // Skips the START phase and any player on the server side.
        if (event.phase != TickEvent.Phase.END || !event.player.m_9236_().f_46443_) {
            return;
        }
        if (!ClientAbilityState.isLocalAbilityOneActive()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Only the local player is adjusted; other players on the client are left alone.
        if (event.player instanceof LocalPlayer player && player == minecraft.f_91074_) {
            // While the player is hurt, horizontal motion is zeroed, vertical motion is kept,
            // and the speed cap below is skipped for that tick.
            if (player.f_20916_ > 0) {
                Vec3 motion = player.m_20184_();
                player.m_20334_(0D, motion.f_82480_, 0D);
                return;
            }

            Vec3 motion = player.m_20184_();
            double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
            double max = player.m_150110_().f_35935_ ? MAX_FLYING_HORIZONTAL : MAX_GROUNDED_HORIZONTAL;
            if (horizontal > max) {
                // x and z are scaled together so the direction holds. Grounded at 0.9, the scale
                // is 0.5, giving 0.45.
                double scale = max / horizontal;
                player.m_20334_(motion.f_82479_ * scale, motion.f_82480_, motion.f_82481_ * scale);
            }
        }
    }
}
