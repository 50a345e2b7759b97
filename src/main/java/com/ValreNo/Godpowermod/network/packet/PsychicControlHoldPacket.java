package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.ability.AbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: 念力控制按住（每 tick 发送）
 */
public class PsychicControlHoldPacket {

    /**
     * The packet carries no data, so encode writes nothing and decode reads nothing.
     */
    public static void encode(PsychicControlHoldPacket packet, FriendlyByteBuf buf) {}

    public static PsychicControlHoldPacket decode(FriendlyByteBuf buf) {
        return new PsychicControlHoldPacket();
    }

    public static void handle(PsychicControlHoldPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;
            // A player who is being controlled cannot start control, the same block used for
            // the distance packet.
            if (AbilityHandler.isPlayerControlled(sender)) return;

            AbilityHandler.onControlHold(sender);
        });
        context.setPacketHandled(true);
    }
}
