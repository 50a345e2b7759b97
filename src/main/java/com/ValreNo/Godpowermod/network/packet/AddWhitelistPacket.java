/*
 * Lets a client ask the server to add a name to its own shield whitelist. The name is sent as a
 * string capped at 16 characters. On the server, handle queues the work, checks that the sender
 * exists and has the power, then calls addToShieldWhitelist on the sender's DIVINE_POWER
 * capability. Only when that call returns true is the updated list sent back through
 * ModNetwork.syncWhitelist.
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
 * Client → 서버: 방어막 화이트리스트에 플레이어 추가 요청
 */
public class AddWhitelistPacket {

    private final String playerName;

    public AddWhitelistPacket(String playerName) {
        // Null becomes an empty string, so encode always has a string to write.
        this.playerName = playerName == null ? "" : playerName;
    }

    public static void encode(AddWhitelistPacket packet, FriendlyByteBuf buf) {
        buf.m_130072_(packet.playerName, 16); // 플레이어 이름 최대 16자
    }

    public static AddWhitelistPacket decode(FriendlyByteBuf buf) {
        return new AddWhitelistPacket(buf.m_130136_(16));
    }

    public static void handle(AddWhitelistPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null || !DivinePowerHelper.hasSuperPower(sender)) return;

            // If the capability is absent, ifPresent skips the block and nothing is added or
            // synced.
            sender.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(divinePower -> {
                if (divinePower.addToShieldWhitelist(packet.playerName)) {
                    ModNetwork.syncWhitelist(sender, divinePower.getShieldWhitelist());
                }
            });
        });
        context.setPacketHandled(true);
    }
}
