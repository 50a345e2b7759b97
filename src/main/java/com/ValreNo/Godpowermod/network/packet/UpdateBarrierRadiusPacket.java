/*
 * Carries a new ability-six barrier radius from client to server as a float. handle queues the
 * work and drops it if there is no sender. It then clamps the value into the range from
 * DivinePowerImpl.MIN_BARRIER_RADIUS to MAX_BARRIER_RADIUS and hands it to
 * AbilityHandler.updateBarrierRadius.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.ability.AbilityHandler;
import com.ValreNo.Godpowermod.capability.DivinePowerImpl;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: 능력 6 구체 크기 변경 요청
 */
public class UpdateBarrierRadiusPacket {

    private final float radius;

    public UpdateBarrierRadiusPacket(float radius) {
        this.radius = radius;
    }

    public static void encode(UpdateBarrierRadiusPacket packet, FriendlyByteBuf buf) {
        buf.writeFloat(packet.radius);
    }

    public static UpdateBarrierRadiusPacket decode(FriendlyByteBuf buf) {
        return new UpdateBarrierRadiusPacket(buf.readFloat());
    }

    public static void handle(UpdateBarrierRadiusPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null) return;

            // This is the same clamp AbilitySixStateSyncPacket applies on the client, so both
            // sides keep the radius within the same bounds before use.
            float clamped = Math.max(DivinePowerImpl.MIN_BARRIER_RADIUS,
                    Math.min(DivinePowerImpl.MAX_BARRIER_RADIUS, packet.radius));
            AbilityHandler.updateBarrierRadius(sender, clamped);
        });
        context.setPacketHandled(true);
    }
}
