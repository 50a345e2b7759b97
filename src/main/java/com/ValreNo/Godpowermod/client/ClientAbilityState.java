/*
 * Holds client-side copies of ability state that ClientPacketHandlers writes and the input and
 * movement handlers read. Abilities one and six and the barrier radius are kept per player UUID in
 * concurrent maps. The super power flag, the shield whitelist and the local player's radius are
 * single static values. For the two ability maps an absent entry means inactive, so the setters
 * remove the entry rather than store false, and clear returns everything to its starting values.
 */
package com.ValreNo.Godpowermod.client;

import com.ValreNo.Godpowermod.capability.DivinePowerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public final class ClientAbilityState {
    private static final Map<UUID, Boolean> ABILITY_ONE_BY_PLAYER = new ConcurrentHashMap<>();
    private static final Map<UUID, Boolean> ABILITY_SIX_BY_PLAYER = new ConcurrentHashMap<>();
    private static final Map<UUID, Float> BARRIER_RADIUS_BY_PLAYER = new ConcurrentHashMap<>();
    private static boolean hasSuperPower;
    private static List<String> shieldWhitelist = List.of();

    /** Local player's preferred radius (mirrored into {@link #BARRIER_RADIUS_BY_PLAYER}). */
    private static float localBarrierRadius = DivinePowerImpl.DEFAULT_BARRIER_RADIUS;

    private ClientAbilityState() {
    }

    public static boolean isAbilityOneActive(UUID playerId) {
        return Boolean.TRUE.equals(ABILITY_ONE_BY_PLAYER.get(playerId));
    }

    public static boolean isLocalAbilityOneActive() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && isAbilityOneActive(player.m_20148_());
    }

    public static void setAbilityOneActive(UUID playerId, boolean active) {
        if (active) {
            ABILITY_ONE_BY_PLAYER.put(playerId, true);
        } else {
            ABILITY_ONE_BY_PLAYER.remove(playerId);
        }
    }

    public static boolean isAbilitySixActive(UUID playerId) {
        return Boolean.TRUE.equals(ABILITY_SIX_BY_PLAYER.get(playerId));
    }

    public static boolean isLocalAbilitySixActive() {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        return player != null && isAbilitySixActive(player.m_20148_());
    }

    public static void setAbilitySixActive(UUID playerId, boolean active) {
        if (active) {
            ABILITY_SIX_BY_PLAYER.put(playerId, true);
        } else {
            ABILITY_SIX_BY_PLAYER.remove(playerId);
        }
    }

    public static float getBarrierRadius(UUID playerId) {
        // A player with no stored radius reads as MAX_BARRIER_RADIUS, not the
        // DEFAULT_BARRIER_RADIUS that seeds localBarrierRadius.
        return BARRIER_RADIUS_BY_PLAYER.getOrDefault(playerId, DivinePowerImpl.MAX_BARRIER_RADIUS);
    }

    public static void setBarrierRadius(UUID playerId, float radius) {
        // Radii outside MIN..MAX are clamped before storing. When playerId is the local player's,
        // the clamped value also replaces localBarrierRadius, which keeps the map and the local
        // field equal after a server update.
        float clamped = Math.max(DivinePowerImpl.MIN_BARRIER_RADIUS,
                Math.min(DivinePowerImpl.MAX_BARRIER_RADIUS, radius));
        BARRIER_RADIUS_BY_PLAYER.put(playerId, clamped);
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null && local.m_20148_().equals(playerId)) {
            localBarrierRadius = clamped;
        }
    }

    public static float getLocalBarrierRadius() {
        return localBarrierRadius;
    }

    /**
     * Steps the local radius by delta, clamps it, copies it into the per-player map when a local
     * player exists, and returns the result for the caller to send. If the radius is already at
     * the maximum, a +0.5 step returns the maximum unchanged.
     */
    public static float adjustLocalBarrierRadius(float delta) {
        localBarrierRadius = Math.max(DivinePowerImpl.MIN_BARRIER_RADIUS,
                Math.min(DivinePowerImpl.MAX_BARRIER_RADIUS, localBarrierRadius + delta));
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        if (local != null) {
            BARRIER_RADIUS_BY_PLAYER.put(local.m_20148_(), localBarrierRadius);
        }
        return localBarrierRadius;
    }

    public static boolean hasSuperPower() {
        return hasSuperPower;
    }

    public static void setHasSuperPower(boolean value) {
        hasSuperPower = value;
    }

    public static List<String> getShieldWhitelist() {
        return shieldWhitelist;
    }

    public static void setShieldWhitelist(List<String> names) {
        // The list is copied and wrapped as unmodifiable, so later changes to the caller's list do
        // not show here. Null becomes an empty list.
        shieldWhitelist = names == null ? List.of() : Collections.unmodifiableList(new ArrayList<>(names));
    }

    /**
     * Afterwards the radius lookups fall back to MAX_BARRIER_RADIUS per player and to
     * DEFAULT_BARRIER_RADIUS locally.
     */
    public static void clear() {
        ABILITY_ONE_BY_PLAYER.clear();
        ABILITY_SIX_BY_PLAYER.clear();
        BARRIER_RADIUS_BY_PLAYER.clear();
        hasSuperPower = false;
        shieldWhitelist = List.of();
        localBarrierRadius = DivinePowerImpl.DEFAULT_BARRIER_RADIUS;
    }
}
