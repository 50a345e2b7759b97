/*
 * Carries three doubles from client to server, then on the server thread passes them as a Vec3,
 * together with the sending player, to AbilityHandler.onControlRelease.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.ability.AbilityHandler;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → Server: 念力控制松开，附带鼠标甩动的投掷速度
 */
public class PsychicControlReleasePacket {

    /**
     * Must be non-null when encoded, since encode reads its three components.
     */
    private final Vec3 throwVelocity;

    public PsychicControlReleasePacket(Vec3 throwVelocity) {
        this.throwVelocity = throwVelocity;
    }

    public static void encode(PsychicControlReleasePacket packet, FriendlyByteBuf buf) {
        // Field order must match decode: x, y, then z.
        buf.writeDouble(packet.throwVelocity.f_82479_);
        buf.writeDouble(packet.throwVelocity.f_82480_);
        buf.writeDouble(packet.throwVelocity.f_82481_);
    }

    public static PsychicControlReleasePacket decode(FriendlyByteBuf buf) {
        // Java evaluates the arguments left to right, so the three reads yield x, y and z in the
        // order encode wrote them; for (1.5, 0, -2), encode writes 24 bytes and decode rebuilds
        // the same vector.
        return new PsychicControlReleasePacket(new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()));
    }

    public static void handle(PsychicControlReleasePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // Dropped when no server player sent it.
            if (sender == null) return;

            // The velocity is capped and checked by onControlRelease.
            AbilityHandler.onControlRelease(sender, packet.throwVelocity);
        });
        context.setPacketHandled(true);
    }
}
