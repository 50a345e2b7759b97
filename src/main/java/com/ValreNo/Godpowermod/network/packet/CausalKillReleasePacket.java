/*
 * Handles a payload-free message on the server by passing the sending player to
 * AbilityHandler.onKillRelease, once the work queued by the network thread runs on the main server
 * thread.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.ability.AbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: 因果抹杀蓄力松开
 */
public class CausalKillReleasePacket {

    /**
     * The packet carries no data, so encode writes nothing and decode reads nothing.
     */
    public static void encode(CausalKillReleasePacket packet, FriendlyByteBuf buf) {}

    public static CausalKillReleasePacket decode(FriendlyByteBuf buf) {
        return new CausalKillReleasePacket();
    }

    public static void handle(CausalKillReleasePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Deferred to the server thread, so the release reads and changes player and world state
        // there.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;

            AbilityHandler.onKillRelease(sender);
        });
        // Set at once, before the queued work has run; it only tells Forge the message was taken.
        context.setPacketHandled(true);
    }
}
