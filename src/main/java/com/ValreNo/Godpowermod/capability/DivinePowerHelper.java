/*
 * Static helpers that read a player's divine power capability and apply its side effects: reach
 * modifiers, flight, horizontal motion limits and denial messages. Each query returns false when
 * the player lacks the capability. activateBasic and activateSuper keep the two tiers mutually
 * exclusive, make reach match the new tier, reset the activation counters, and on the server grant
 * flight and push the new state through ModNetwork.
 */
package com.ValreNo.Godpowermod.capability;

import com.ValreNo.Godpowermod.network.ModNetwork;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;

/**
 * Shared helper for applying Star Heart / Super Heart state to players safely.
 */
public final class DivinePowerHelper {

    /**
     * startActivationEffects copies these into the capability: 200 aura ticks is 10 seconds at 20
     * ticks per second, and it queues 5 lightning strikes with the lightning cooldown set to 0.
     */
    public static final int AURA_DURATION_TICKS = 200;
    public static final int ACTIVATION_LIGHTNING_COUNT = 5;
    public static final int ACTIVATION_LIGHTNING_INTERVAL_TICKS = 20;
    /** Extra entity / block reach in blocks while Super Star mode is active. */
    public static final double SUPER_REACH_BONUS = 2.5D;

    /**
     * These fixed UUIDs let addReachModifier find a bonus that is already present and let
     * removeReachModifier remove exactly that one. If an id changes, a modifier added under the
     * old id is no longer found by these methods.
     */
    private static final UUID SUPER_ENTITY_REACH_UUID =
            UUID.fromString("a7c4e91b-2f6d-4a18-9e3c-b1d05f84a602");
    private static final UUID SUPER_BLOCK_REACH_UUID =
            UUID.fromString("b8d5f02c-3e7e-4b29-8f4d-c2e16a95b713");
    private static final String SUPER_REACH_NAME = "godpowermod.super_reach";

    /**
     * Horizontal caps in blocks per tick for lockAbilityOneMotion; the larger one applies while
     * the player flies.
     */
    private static final double MAX_GROUNDED_HORIZONTAL = 0.45D;
    private static final double MAX_FLYING_HORIZONTAL = 1.05D;

    private DivinePowerHelper() {
    }

    /**
     * True if either tier is set. A player without the capability counts as having neither.
     */
    public static boolean hasDivinePower(Player player) {
        return player.getCapability(ModCapabilities.DIVINE_POWER).map(
                power -> power.hasBasicPower() || power.hasSuperPower()
        ).orElse(false);
    }

    public static boolean hasBasicPower(Player player) {
        return player.getCapability(ModCapabilities.DIVINE_POWER).map(IDivinePower::hasBasicPower).orElse(false);
    }

    public static boolean hasSuperPower(Player player) {
        return player.getCapability(ModCapabilities.DIVINE_POWER).map(IDivinePower::hasSuperPower).orElse(false);
    }

    public static boolean isAbilityOneActive(Player player) {
        return player.getCapability(ModCapabilities.DIVINE_POWER).map(IDivinePower::isAbilityOneActive).orElse(false);
    }

    public static boolean isAbilitySixActive(Player player) {
        return player.getCapability(ModCapabilities.DIVINE_POWER).map(IDivinePower::isAbilitySixActive).orElse(false);
    }

    /**
     * Super power is cleared and its reach is removed here, so switching from super to basic
     * leaves no extra reach. The sync passes false where activateSuper passes true.
     */
    public static void activateBasic(Player player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            power.setBasicPower(true);
            power.setSuperPower(false);
            removeSuperReach(player);
            startActivationEffects(player, power);
            if (player instanceof ServerPlayer serverPlayer) {
                ModNetwork.syncPowerState(serverPlayer, false);
            }
        });
    }

    /**
     * Calling this twice adds no second reach bonus, because addReachModifier skips an id that is
     * already present. Only this tier also sends the shield whitelist through ModNetwork.
     */
    public static void activateSuper(Player player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            power.setSuperPower(true);
            power.setBasicPower(false);
            applySuperReach(player);
            startActivationEffects(player, power);
            if (player instanceof ServerPlayer serverPlayer) {
                ModNetwork.syncPowerState(serverPlayer, true);
                ModNetwork.syncWhitelist(serverPlayer, power.getShieldWhitelist());
            }
        });
    }

    /**
     * Makes the reach modifiers match the stored tier. They are present with super power and
     * removed otherwise, which includes a player with no capability.
     */
    public static void syncSuperReach(Player player) {
        if (hasSuperPower(player)) {
            applySuperReach(player);
        } else {
            removeSuperReach(player);
        }
    }

    /**
     * Both helpers ignore a null attribute instance, so a player who lacks one of the two Forge
     * reach attributes gets no bonus for that one.
     */
    public static void applySuperReach(Player player) {
        addReachModifier(player.m_21051_(ForgeMod.ENTITY_REACH.get()), SUPER_ENTITY_REACH_UUID);
        addReachModifier(player.m_21051_(ForgeMod.BLOCK_REACH.get()), SUPER_BLOCK_REACH_UUID);
    }

    public static void removeSuperReach(Player player) {
        removeReachModifier(player.m_21051_(ForgeMod.ENTITY_REACH.get()), SUPER_ENTITY_REACH_UUID);
        removeReachModifier(player.m_21051_(ForgeMod.BLOCK_REACH.get()), SUPER_BLOCK_REACH_UUID);
    }

    /**
     * Adds a flat 2.5 ADDITION modifier only when none with this UUID exists. For example, a base
     * of 4.5 becomes 7.0 once and stays 7.0 on a second call, not 9.5.
     */
    private static void addReachModifier(@Nullable AttributeInstance instance, UUID id) {
        if (instance == null) {
            return;
        }
        if (instance.m_22111_(id) == null) {
            instance.m_22125_(new AttributeModifier(
                    id,
                    SUPER_REACH_NAME,
                    SUPER_REACH_BONUS,
                    AttributeModifier.Operation.ADDITION));
        }
    }

    private static void removeReachModifier(@Nullable AttributeInstance instance, UUID id) {
        if (instance != null) {
            instance.m_22120_(id);
        }
    }

    /**
     * The tier flags must already be set before this runs, because applyFlight checks them through
     * hasDivinePower and does nothing without a tier. Flight is granted only for a ServerPlayer.
     */
    private static void startActivationEffects(Player player, IDivinePower power) {
        power.setAuraTicksRemaining(AURA_DURATION_TICKS);
        power.setLightningStrikesRemaining(ACTIVATION_LIGHTNING_COUNT);
        power.setLightningCooldownTicks(0);
        if (player instanceof ServerPlayer serverPlayer) {
            applyFlight(serverPlayer);
        }
    }

    /** Grant creative-style flight while either power tier is active. */
    public static void applyFlight(Player player) {
        if (!hasDivinePower(player)) {
            return;
        }
        if (!player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = true;
            player.m_6885_();
        }
    }

    /** Remove flight unless the player is in creative or spectator mode. */
    public static void removeFlightIfNeeded(Player player) {
        if (player.m_7500_() || player.m_5833_()) {
            return;
        }
        if (player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_6885_();
        }
    }

    /**
     * Strips horizontal velocity, optionally forcing a position resync on the client.
     */
    public static void suppressHorizontalImpulse(Player player, boolean hardSync) {
        Vec3 motion = player.m_20184_();
        player.m_20334_(0.0D, motion.f_82480_, 0.0D);
        player.f_19864_ = true;
        player.f_19812_ = true;
        if (hardSync && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.f_8906_.m_9774_(
                    serverPlayer.m_20185_(),
                    serverPlayer.m_20186_(),
                    serverPlayer.m_20189_(),
                    serverPlayer.m_146908_(),
                    serverPlayer.m_146909_()
            );
        }
    }

    /**
     * Clamps horizontal speed while ability one is active; while hurt, horizontal motion is removed entirely.
     */
    public static void lockAbilityOneMotion(Player player) {
        if (!isAbilityOneActive(player)) {
            return;
        }
        // While the player is still hurt, horizontal motion is dropped instead of clamped.
        if (player.f_20916_ > 0) {
            suppressHorizontalImpulse(player, false);
            return;
        }

        Vec3 motion = player.m_20184_();
        double horizontal = Math.sqrt(motion.f_82479_ * motion.f_82479_ + motion.f_82481_ * motion.f_82481_);
        double max = player.m_150110_().f_35935_ ? MAX_FLYING_HORIZONTAL : MAX_GROUNDED_HORIZONTAL;
        if (horizontal > max) {
            // Scaling both components by the same factor keeps the direction. For example,
            // grounded motion (0.6, y, 0.8) has speed 1.0, the scale is 0.45, and the result is
            // (0.27, y, 0.36). With the flying cap of 1.05, the same motion is left unchanged.
            double scale = max / horizontal;
            player.m_20334_(motion.f_82479_ * scale, motion.f_82480_, motion.f_82481_ * scale);
            player.f_19864_ = true;
        }
    }

    /**
     * Takes a translation key, not literal text, and sends it with the flag true. When this runs
     * on the client, nothing is sent.
     */
    public static void deny(Player player, String translationKey) {
        // The message goes out only on the server.
        if (!player.m_9236_().f_46443_) {
            player.m_5661_(Component.m_237115_(translationKey), true);
        }
    }
}
