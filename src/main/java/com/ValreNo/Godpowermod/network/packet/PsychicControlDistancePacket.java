/*
 * Forwards a client's scroll input to the server to change the control distance. The scroll amount
 * travels as a double. handle queues the work and ignores senders that are missing, lack the
 * power, or are themselves being controlled. It then passes the raw delta unchanged to
 * AbilityHandler.onControlDistanceChange.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.ability.AbilityHandler;
import com.ValreNo.Godpowermod.capability.DivinePowerHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: 스크롤 입력으로 조종 거리 조절
 */
public class PsychicControlDistancePacket {

    private final double scrollDelta;

    public PsychicControlDistancePacket(double scrollDelta) {
        this.scrollDelta = scrollDelta;
    }

    public static void encode(PsychicControlDistancePacket packet, FriendlyByteBuf buf) {
        buf.writeDouble(packet.scrollDelta);
    }

    public static PsychicControlDistancePacket decode(FriendlyByteBuf buf) {
        return new PsychicControlDistancePacket(buf.readDouble());
    }

    public static void handle(PsychicControlDistancePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null || !DivinePowerHelper.hasSuperPower(sender)) return;
            // A player who is being controlled cannot adjust the distance, the same block
            // AbilityActivatePacket applies to ability use.
            if (AbilityHandler.isPlayerControlled(sender)) return;

            AbilityHandler.onControlDistanceChange(sender, packet.scrollDelta);
        });
        context.setPacketHandled(true);
    }
}
