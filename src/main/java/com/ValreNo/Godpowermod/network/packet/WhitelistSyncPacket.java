/*
 * Sends a list of player names from server to client: encode writes the count and then each name,
 * decode rebuilds the names in the same order, and handle passes the list to
 * ClientPacketHandlers.onWhitelistSync on the client.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.client.ClientPacketHandlers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server → Client: 屏障白名单玩家名单同步
 */
public class WhitelistSyncPacket {

    private final List<String> names;

    /**
     * Keeps the list it is given, not a copy, and handle forwards that same list.
     */
    public WhitelistSyncPacket(List<String> names) {
        this.names = names;
    }

    public static void encode(WhitelistSyncPacket packet, FriendlyByteBuf buf) {
        // The count comes first, then each name with the same 16 limit as AddWhitelistPacket.
        buf.m_130130_(packet.names.size());
        for (String name : packet.names) {
            buf.m_130072_(name, 16);
        }
    }

    public static WhitelistSyncPacket decode(FriendlyByteBuf buf) {
        int count = buf.m_130242_();
        // Sized to the count just read; a count of zero gives an empty list and no name reads.
        List<String> names = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Reads with the same 16 limit that encode used, so the names come back in their
            // original order.
            names.add(buf.m_130136_(16));
        }
        return new WhitelistSyncPacket(names);
    }

    public static void handle(WhitelistSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // Client-only; on other sides the queued work has no effect.
            if (FMLEnvironment.dist == Dist.CLIENT) {
                ClientPacketHandlers.onWhitelistSync(packet.names);
            }
        });
        // Marked handled right away, before the queued work runs.
        context.setPacketHandled(true);
    }
}
