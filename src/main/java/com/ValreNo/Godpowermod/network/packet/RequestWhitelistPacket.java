/*
 * Lets a client ask the server to resend its shield whitelist. The packet has no fields, so encode
 * writes nothing and decode just creates a new instance. For a sender that has the power and the
 * DIVINE_POWER capability, handle queues the work and sends the current list back with
 * ModNetwork.syncWhitelist. Unlike AddWhitelistPacket, it syncs without changing the list.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.capability.DivinePowerHelper;
import com.ValreNo.Godpowermod.capability.ModCapabilities;
import com.ValreNo.Godpowermod.network.ModNetwork;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → 서버: 화이트리스트 최신 상태 요청
 */
public class RequestWhitelistPacket {

    /**
     * There is no payload; the packet's type alone carries the request.
     */
    public static void encode(RequestWhitelistPacket packet, FriendlyByteBuf buf) {}

    public static RequestWhitelistPacket decode(FriendlyByteBuf buf) {
        return new RequestWhitelistPacket();
    }

    public static void handle(RequestWhitelistPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null || !DivinePowerHelper.hasSuperPower(sender)) return;

            sender.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(divinePower ->
                    ModNetwork.syncWhitelist(sender, divinePower.getShieldWhitelist()));
        });
        context.setPacketHandled(true);
    }
}
