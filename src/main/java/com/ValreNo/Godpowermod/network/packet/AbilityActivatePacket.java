/*
 * Carries a client's request to use one ability to the server as a single ability id; encode
 * writes it and decode turns it back into an AbilityType. handle defers the work to the main
 * thread via enqueueWork. It then drops the request if there is no sending player, the sender
 * lacks the power, or the sender is currently being controlled. Otherwise handleAbility maps the
 * type to the matching AbilityHandler toggle.
 */
package com.ValreNo.Godpowermod.network.packet;

import com.ValreNo.Godpowermod.ability.AbilityHandler;
import com.ValreNo.Godpowermod.ability.AbilityType;
import com.ValreNo.Godpowermod.capability.DivinePowerHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client → 서버: 능력 사용 요청
 */
public class AbilityActivatePacket {

    /**
     * The requested ability is the only field sent, so encode and decode must write and read it in
     * the same form.
     */
    private final AbilityType ability;

    public AbilityActivatePacket(AbilityType ability) {
        this.ability = ability;
    }

    public AbilityType getAbility() {
        return ability;
    }

    // ─── 직렬화 ─────────────────────────────────────────────
    public static void encode(AbilityActivatePacket packet, FriendlyByteBuf buf) {
        buf.m_130130_(packet.ability.getId());
    }

    public static AbilityActivatePacket decode(FriendlyByteBuf buf) {
        return new AbilityActivatePacket(AbilityType.byId(buf.m_130242_()));
    }

    // ─── 서버 핸들러 ────────────────────────────────────────
    public static void handle(AbilityActivatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            // A missing sender means the packet did not come from a player connection, so there is
            // nobody to act for.
            if (sender == null) return;

            // 권능 미보유 시 무시
            if (!DivinePowerHelper.hasSuperPower(sender)) return;

            // 조종당하는 상태에서는 능력 사용 차단
            if (AbilityHandler.isPlayerControlled(sender)) return;

            handleAbility(sender, packet.ability);
        });

        // This is marked handled at once; the queued lambda runs later on the main thread.
        context.setPacketHandled(true);
    }

    private static void handleAbility(ServerPlayer player, AbilityType ability) {
        // Only three types trigger anything here; every other AbilityType falls to default and is
        // ignored.
        switch (ability) {
            case ABILITY_ONE:   AbilityHandler.toggleAbilityOne(player);   break;
            case ABILITY_TWO:   AbilityHandler.toggleAbilityTwo(player);   break;
            case ABILITY_FIVE:  AbilityHandler.toggleNightVision(player);  break;
            default: break;
        }
    }
}
