/*
 * Toggles ability six for the player who sent the packet, which carries no data. The handler
 * defers the toggle to the server thread and skips packets without a sending player.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.ability.AbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: 切换能力六（雷电屏障）
 */
public class ToggleAbilitySixPacket {

    /**
     * The packet carries no data, so encode writes nothing and decode reads nothing.
     */
    public static void encode(ToggleAbilitySixPacket packet, FriendlyByteBuf buf) {}

    public static ToggleAbilitySixPacket decode(FriendlyByteBuf buf) {
        return new ToggleAbilitySixPacket();
    }

    public static void handle(ToggleAbilitySixPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The toggle is queued to run on the main server thread instead of the network thread.
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // A null sender means no player connection, so nothing is toggled.
            if (sender == null) return;

            AbilityHandler.toggleAbilitySix(sender);
        });
        // The packet is marked handled at once, before the queued work runs.
        context.setPacketHandled(true);
    }
}
