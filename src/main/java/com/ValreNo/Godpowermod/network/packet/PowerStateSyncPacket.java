/*
 * Tells the client whether its player has gained or lost the power, as one boolean. encode and
 * decode write and read only that flag. handle queues the update and, on the client distribution
 * only, passes it to ClientPacketHandlers.onPowerState. No player id is sent, so the flag is not
 * tied to any particular UUID.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.client.ClientPacketHandlers;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: 권능 획득/상실 동기화
 */
public class PowerStateSyncPacket {

    private final boolean hasSuperPower;

    public PowerStateSyncPacket(boolean hasSuperPower) {
        this.hasSuperPower = hasSuperPower;
    }

    public static void encode(PowerStateSyncPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.hasSuperPower);
    }

    public static PowerStateSyncPacket decode(FriendlyByteBuf buf) {
        return new PowerStateSyncPacket(buf.readBoolean());
    }

    public static void handle(PowerStateSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // This is skipped on a server distribution, where the client handler must not be
            // reached.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPacketHandlers.onPowerState(packet.hasSuperPower);
            }
        });
        context.setPacketHandled(true);
    }
}
