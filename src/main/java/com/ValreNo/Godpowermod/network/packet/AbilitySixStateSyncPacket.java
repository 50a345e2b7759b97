/*
 * Tells a client whether ability six is on for a given player and which barrier radius to show.
 * The server builds it from a UUID, a flag and a radius. encode writes them in that order, and
 * decode must read them back in the same order. On arrival, handle queues the work, skips it
 * unless running on the client distribution, clamps the radius into the range DivinePowerImpl
 * allows, and passes the result to ClientPacketHandlers.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.capability.DivinePowerImpl;
import com.ValreNo.Godpowermod.client.ClientPacketHandlers;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: 능력 6 상태 동기화.
 * 구체 반경을 함께 전달한다.
 */
public class AbilitySixStateSyncPacket {

    private final UUID playerId;
    private final boolean abilitySixActive;
    private final float barrierRadius;

    public AbilitySixStateSyncPacket(UUID playerId, boolean abilitySixActive, float barrierRadius) {
        this.playerId = playerId;
        this.abilitySixActive = abilitySixActive;
        this.barrierRadius = barrierRadius;
    }

    public static void encode(AbilitySixStateSyncPacket packet, FriendlyByteBuf buf) {
        buf.m_130077_(packet.playerId);
        buf.writeBoolean(packet.abilitySixActive);
        buf.writeFloat(packet.barrierRadius);
    }

    public static AbilitySixStateSyncPacket decode(FriendlyByteBuf buf) {
        return new AbilitySixStateSyncPacket(
                buf.m_130259_(),
                buf.readBoolean(),
                buf.readFloat()
        );
    }

    public static void handle(AbilitySixStateSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() -> {
            // This guard keeps the client-only handler from being reached on a server
            // distribution.
            if (FMLEnvironment.dist != Dist.CLIENT) return;

            // Clamping with max over min sends a radius below MIN_BARRIER_RADIUS up to it and one
            // above MAX_BARRIER_RADIUS down to it; a value in between passes unchanged.
            float clampedRadius = Math.max(DivinePowerImpl.MIN_BARRIER_RADIUS,
                    Math.min(DivinePowerImpl.MAX_BARRIER_RADIUS, packet.barrierRadius));
            ClientPacketHandlers.onAbilitySixState(packet.playerId, packet.abilitySixActive, clampedRadius);
        });

        context.setPacketHandled(true);
    }
}
