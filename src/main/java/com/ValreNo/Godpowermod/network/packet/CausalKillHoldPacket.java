/*
 * Handles a payload-free message on the server: the network thread queues work on the main server
 * thread, and that work passes the sending player to AbilityHandler.onKillHold.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.ability.AbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: 因果抹杀蓄力按住（每 tick 发送）
 */
public class CausalKillHoldPacket {

    /**
     * The packet carries no data, so encode writes nothing and decode reads nothing.
     */
    public static void encode(CausalKillHoldPacket packet, FriendlyByteBuf buf) {}

    public static CausalKillHoldPacket decode(FriendlyByteBuf buf) {
        return new CausalKillHoldPacket();
    }

    public static void handle(CausalKillHoldPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Queued so that the ability code runs on the server thread rather than on the network
        // thread.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // With no sending server player there is nobody to act for, so the message is ignored.
            if (sender == null) return;

            AbilityHandler.onKillHold(sender);
        });
        context.setPacketHandled(true);
    }
}
