/*
 * Holds the mod's single network channel, registers each packet type on it with a numeric id, and
 * offers send helpers that choose who receives each sync. register() must run before any packet is
 * sent, since ids come from a counter advanced during registration. The ability sync helpers tag
 * the packet with the subject's UUID and either broadcast to the subject and everyone tracking
 * them or target one viewer. The power and whitelist helpers reach only the named player. Barrier
 * radius is read from the subject's capability at send time.
 */
package com.ValreNo.Godpowermod.network;

import com.ValreNo.Godpowermod.capability.DivinePowerImpl;
import com.ValreNo.Godpowermod.capability.IDivinePower;
import com.ValreNo.Godpowermod.capability.ModCapabilities;
import com.ValreNo.Godpowermod.network.packet.AbilityActivatePacket;
import com.ValreNo.Godpowermod.network.packet.AbilitySixStateSyncPacket;
import com.ValreNo.Godpowermod.network.packet.AbilityStateSyncPacket;
import com.ValreNo.Godpowermod.network.packet.AddWhitelistPacket;
import com.ValreNo.Godpowermod.network.packet.CausalKillHoldPacket;
import com.ValreNo.Godpowermod.network.packet.CausalKillReleasePacket;
import com.ValreNo.Godpowermod.network.packet.KineticFirePacket;
import com.ValreNo.Godpowermod.network.packet.PowerStateSyncPacket;
import com.ValreNo.Godpowermod.network.packet.PsychicControlDistancePacket;
import com.ValreNo.Godpowermod.network.packet.PsychicControlHoldPacket;
import com.ValreNo.Godpowermod.network.packet.PsychicControlReleasePacket;
import com.ValreNo.Godpowermod.network.packet.RequestWhitelistPacket;
import com.ValreNo.Godpowermod.network.packet.ToggleAbilitySixPacket;
import com.ValreNo.Godpowermod.network.packet.UpdateBarrierRadiusPacket;
import com.ValreNo.Godpowermod.network.packet.WhitelistSyncPacket;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 网络通道：所有 Packet 走同一条 SimpleChannel（protocolVersion="11"）。
 * 先注册 C2S（客户端 → 服务端）包，再注册 S2C（服务端 → 客户端）包。
 */
public final class ModNetwork {

    /**
     * Both version checks compare by exact string equality, so a client and server whose strings
     * differ refuse each other on this channel. A change to packet layout or registration order
     * needs a new value to keep mismatched builds apart.
     */
    private static final String PROTOCOL_VERSION = "11";

    /**
     * Named godpowermod:main; the supplier gives the local version, and the two predicates test
     * the versions reported by the client and the server.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("godpowermod", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Advanced by one per registered type. Ids come purely from call order, so both sides must
     * register the same types in the same order. A second call to register would continue from 15.
     */
    private static int nextId = 0;

    private ModNetwork() {}

    /**
     * Ids run 0 to 10 for the eleven client-to-server packets and 11 to 14 for the four
     * server-to-client ones. Inserting a type early shifts every later id: a new packet placed
     * before KineticFirePacket moves it from 8 to 9.
     */
    public static void register() {
        // Each type gets a decode factory, an encode method and a handler that Forge runs on the
        // main game thread rather than the network thread, so handlers may touch world state
        // directly.
        CHANNEL.messageBuilder(AbilityActivatePacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(AbilityActivatePacket::decode)
                .encoder(AbilityActivatePacket::encode)
                .consumerMainThread(AbilityActivatePacket::handle)
                .add();

        CHANNEL.messageBuilder(PsychicControlHoldPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(PsychicControlHoldPacket::decode)
                .encoder(PsychicControlHoldPacket::encode)
                .consumerMainThread(PsychicControlHoldPacket::handle)
                .add();

        CHANNEL.messageBuilder(PsychicControlReleasePacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(PsychicControlReleasePacket::decode)
                .encoder(PsychicControlReleasePacket::encode)
                .consumerMainThread(PsychicControlReleasePacket::handle)
                .add();

        CHANNEL.messageBuilder(PsychicControlDistancePacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(PsychicControlDistancePacket::decode)
                .encoder(PsychicControlDistancePacket::encode)
                .consumerMainThread(PsychicControlDistancePacket::handle)
                .add();

        CHANNEL.messageBuilder(CausalKillHoldPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(CausalKillHoldPacket::decode)
                .encoder(CausalKillHoldPacket::encode)
                .consumerMainThread(CausalKillHoldPacket::handle)
                .add();

        CHANNEL.messageBuilder(CausalKillReleasePacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(CausalKillReleasePacket::decode)
                .encoder(CausalKillReleasePacket::encode)
                .consumerMainThread(CausalKillReleasePacket::handle)
                .add();

        CHANNEL.messageBuilder(ToggleAbilitySixPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(ToggleAbilitySixPacket::decode)
                .encoder(ToggleAbilitySixPacket::encode)
                .consumerMainThread(ToggleAbilitySixPacket::handle)
                .add();

        CHANNEL.messageBuilder(UpdateBarrierRadiusPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(UpdateBarrierRadiusPacket::decode)
                .encoder(UpdateBarrierRadiusPacket::encode)
                .consumerMainThread(UpdateBarrierRadiusPacket::handle)
                .add();

        CHANNEL.messageBuilder(KineticFirePacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(KineticFirePacket::decode)
                .encoder(KineticFirePacket::encode)
                .consumerMainThread(KineticFirePacket::handle)
                .add();

        CHANNEL.messageBuilder(AddWhitelistPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(AddWhitelistPacket::decode)
                .encoder(AddWhitelistPacket::encode)
                .consumerMainThread(AddWhitelistPacket::handle)
                .add();

        // Id 10, the last client-to-server type; the first server-to-client registration that
        // follows takes 11.
        CHANNEL.messageBuilder(RequestWhitelistPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
                .decoder(RequestWhitelistPacket::decode)
                .encoder(RequestWhitelistPacket::encode)
                .consumerMainThread(RequestWhitelistPacket::handle)
                .add();

        // —— S2C ——
        CHANNEL.messageBuilder(AbilityStateSyncPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(AbilityStateSyncPacket::decode)
                .encoder(AbilityStateSyncPacket::encode)
                .consumerMainThread(AbilityStateSyncPacket::handle)
                .add();

        CHANNEL.messageBuilder(AbilitySixStateSyncPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(AbilitySixStateSyncPacket::decode)
                .encoder(AbilitySixStateSyncPacket::encode)
                .consumerMainThread(AbilitySixStateSyncPacket::handle)
                .add();

        CHANNEL.messageBuilder(PowerStateSyncPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(PowerStateSyncPacket::decode)
                .encoder(PowerStateSyncPacket::encode)
                .consumerMainThread(PowerStateSyncPacket::handle)
                .add();

        // Id 14, the last registered; any type added after it takes 15.
        CHANNEL.messageBuilder(WhitelistSyncPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(WhitelistSyncPacket::decode)
                .encoder(WhitelistSyncPacket::encode)
                .consumerMainThread(WhitelistSyncPacket::handle)
                .add();
    }

    /**
     * 广播能力一状态给所有追踪此玩家的客户端及玩家本人。
     */
    public static void syncAbilityOneState(ServerPlayer player, boolean abilityOneActive) {
        // The packet names its subject by UUID, so every receiver, including the player's own
        // client, can tell whose state it is.
        AbilityStateSyncPacket packet = new AbilityStateSyncPacket(player.m_20148_(), abilityOneActive);
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), packet);
    }

    /** 私发给单名接收者。 */
    public static void syncAbilityOneStateTo(ServerPlayer viewer, ServerPlayer subject, boolean abilityOneActive) {
        // Goes to the viewer alone while the packet names the subject, letting one client learn
        // another player's state without a broadcast.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer),
                new AbilityStateSyncPacket(subject.m_20148_(), abilityOneActive));
    }

    /**
     * 广播能力六+半径给所有追踪玩家 + 本人。
     */
    public static void syncAbilitySixState(ServerPlayer player, boolean abilitySixActive) {
        // Radius comes from the player's capability at send time; if the capability is absent, the
        // packet carries DivinePowerImpl.DEFAULT_BARRIER_RADIUS instead of failing.
        float radius = player.getCapability(ModCapabilities.DIVINE_POWER).map(IDivinePower::getBarrierRadius)
                .orElse(DivinePowerImpl.DEFAULT_BARRIER_RADIUS);
        AbilitySixStateSyncPacket packet = new AbilitySixStateSyncPacket(player.m_20148_(), abilitySixActive, radius);
        // Same audience as syncAbilityOneState: the subject's own client plus each client tracking
        // that player.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), packet);
    }

    /** 私发给单名接收者。 */
    public static void syncAbilitySixStateTo(ServerPlayer viewer, ServerPlayer subject, boolean abilitySixActive) {
        // Radius is taken from the subject, not the viewer, so the viewer sees the subject's
        // barrier size.
        float radius = subject.getCapability(ModCapabilities.DIVINE_POWER).map(IDivinePower::getBarrierRadius)
                .orElse(DivinePowerImpl.DEFAULT_BARRIER_RADIUS);
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> viewer),
                new AbilitySixStateSyncPacket(subject.m_20148_(), abilitySixActive, radius));
    }

    /** 私发下发能力所有权状态。 */
    public static void syncPowerState(ServerPlayer player, boolean hasSuperPower) {
        // The packet holds only the flag, with no UUID, so it can describe only the receiving
        // player's own power and is sent to that player alone.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PowerStateSyncPacket(hasSuperPower));
    }

    /** 私发白名单玩家名单。 */
    public static void syncWhitelist(ServerPlayer player, List<String> names) {
        // The list goes to this player's client alone.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new WhitelistSyncPacket(names));
    }
}
