/*
 * Asks the server to fire a kinetic attack in one of two modes carried as a single byte. handle
 * queues the work and requires a sender with the power. It then branches on the mode. Single mode
 * tries BlockKineticHandler.fireSingleShot and, if that returns false, falls back to
 * AbilityHandler.fireControlledEntityShot. Burst mode calls fireBurst and nothing else.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.ability.AbilityHandler;
import com.ValreNo.Godpowermod.ability.BlockKineticHandler;
import com.ValreNo.Godpowermod.capability.DivinePowerHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → 서버: 기본 공격 발동 요청
 * 블록 키네틱 → 실패하면 엔티티 키네틱 폴백
 */
public class KineticFirePacket {

    /**
     * These are the mode values sent on the wire; any other byte matches neither branch in handle
     * and does nothing.
     */
    public static final byte MODE_SINGLE = 0;
    public static final byte MODE_BURST  = 1;

    private final byte mode;

    public KineticFirePacket(byte mode) {
        this.mode = mode;
    }

    public static void encode(KineticFirePacket packet, FriendlyByteBuf buf) {
        buf.writeByte(packet.mode);
    }

    public static KineticFirePacket decode(FriendlyByteBuf buf) {
        return new KineticFirePacket(buf.readByte());
    }

    public static void handle(KineticFirePacket packet, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender == null || !DivinePowerHelper.hasSuperPower(sender)) return;

            if (packet.mode == MODE_SINGLE) {
                if (!BlockKineticHandler.fireSingleShot(sender)) {
                    // 블록 사출 실패 → 조종 중인 엔티티 사출로 폴백
                    AbilityHandler.fireControlledEntityShot(sender);
                }
            } else if (packet.mode == MODE_BURST) {
                // Burst mode has no fallback, and its result is not checked.
                BlockKineticHandler.fireBurst(sender);
            }
        });
        context.setPacketHandled(true);
    }
}
