/*
 * Syncs one player's ability-one on/off state from the server to clients, keyed by the player's
 * UUID. encode writes the UUID and then the flag, and decode reads them back in that order. handle
 * queues the update and, only on the client distribution, forwards both values to
 * ClientPacketHandlers.onAbilityOneState.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.client.ClientPacketHandlers;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: 플레이어의 능력 1 상태 동기화
 */
public class AbilityStateSyncPacket {

    private final UUID playerId;
    private final boolean abilityOneActive;

    public AbilityStateSyncPacket(UUID playerId, boolean abilityOneActive) {
        this.playerId = playerId;
        this.abilityOneActive = abilityOneActive;
    }

    public static void encode(AbilityStateSyncPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.playerId);
        buf.writeBoolean(packet.abilityOneActive);
    }

    public static AbilityStateSyncPacket decode(FriendlyByteBuf buf) {
        return new AbilityStateSyncPacket(
                buf.m_130259_(),
                buf.readBoolean()
        );
    }

    public static void handle(AbilityStateSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // The client check keeps ClientPacketHandlers from being called when this runs on a
            // server distribution.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPacketHandlers.onAbilityOneState(packet.playerId, packet.abilityOneActive);
            }
        });
        // This is set outside the lambda, so the packet counts as handled before the queued update
        // runs.
        context.setPacketHandled(true);
    }
}
