/*
 * Holds one player's divine power state: the two tiers, ability flags and countdowns, a controlled
 * entity reference, a barrier radius and a shield whitelist of player names. The bounded setters
 * clamp their input instead of rejecting it. serializeNBT and deserializeNBT move the state to and
 * from one compound tag under fixed keys, and DivinePowerProvider calls them to save and load.
 */
package com.ValreNo.Godpowermod.capability;

import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

/**
 * Default {@link IDivinePower} implementation.
 *
 * <p>NBT layout (compound keys):</p>
 * <ul>
 *   <li>{@value #TAG_ACTIVE_LEGACY} — legacy flag, treated as basic power if neither tier is set</li>
 *   <li>{@value #TAG_BASIC} / {@value #TAG_SUPER} — current power tiers</li>
 * </ul>
 * Missing tags fall back to defaults (all abilities off).
 */
public class DivinePowerImpl implements IDivinePower {

    /**
     * setControlDistance clamps to [2, 64], so 100 becomes 64 and 0.5 becomes 2. A new instance
     * starts at 6.
     */
    public static final double DEFAULT_CONTROL_DISTANCE = 6.0D;
    public static final double MIN_CONTROL_DISTANCE = 2.0D;
    public static final double MAX_CONTROL_DISTANCE = 64.0D;
    /**
     * addToShieldWhitelist refuses new names once the list holds 64 entries.
     */
    public static final int MAX_WHITELIST_SIZE = 64;

    /**
     * The default equals the maximum, so a new instance, or a tag without the radius key, starts
     * at the widest radius of 7.0.
     */
    public static final float DEFAULT_BARRIER_RADIUS = 7.0F;
    public static final float MIN_BARRIER_RADIUS = 2.5F;
    public static final float MAX_BARRIER_RADIUS = 7.0F;

    /**
     * These strings are the saved-data keys. Renaming one stops older saves from being read for
     * that field, which then loads as its default.
     */
    private static final String TAG_BASIC = "BasicPower";
    private static final String TAG_SUPER = "SuperPower";
    private static final String TAG_ACTIVE_LEGACY = "Active";
    private static final String TAG_ABILITY_ONE = "AbilityOneActive";
    private static final String TAG_ABILITY_SIX = "AbilitySixActive";
    private static final String TAG_BARRIER_RADIUS = "BarrierRadius";
    private static final String TAG_ABILITY_TWO = "AbilityTwoActive";
    private static final String TAG_ABILITY_TWO_TICKS = "AbilityTwoTicks";
    private static final String TAG_CONTROLLED = "ControlledEntity";
    private static final String TAG_CONTROL_DISTANCE = "ControlDistance";
    private static final String TAG_KILL_CHARGE = "KillChargeTicks";
    private static final String TAG_NIGHT_VISION = "NightVisionActive";
    private static final String TAG_WHITELIST = "ShieldWhitelist";
    private static final String TAG_AURA_TICKS = "AuraTicks";
    private static final String TAG_LIGHTNING_STRIKES = "LightningStrikes";
    private static final String TAG_LIGHTNING_COOLDOWN = "LightningCooldown";

    private boolean basicPower;
    private boolean superPower;
    private boolean abilityOneActive;
    private boolean abilitySixActive;
    private float barrierRadius = DEFAULT_BARRIER_RADIUS;
    private boolean abilityTwoActive;
    private int abilityTwoTicksRemaining;
    @Nullable
    private UUID controlledEntityUUID;
    private double controlDistance = DEFAULT_CONTROL_DISTANCE;
    private int killChargeTicks;
    /**
     * These two flags are never written to NBT and are reset to false on every load, so they hold
     * only runtime state.
     */
    private boolean holdingControl;
    private boolean kineticLocked;
    private boolean nightVisionActive;
    /**
     * CopyOnWriteArrayList makes each for-each loop over the whitelist walk a snapshot, so an add
     * made during the loop does not disturb it.
     */
    private final List<String> shieldWhitelist = new CopyOnWriteArrayList<>();
    private int auraTicksRemaining;
    private int lightningStrikesRemaining;
    private int lightningCooldownTicks;

    @Override
    public boolean hasBasicPower() {
        return basicPower;
    }

    @Override
    public void setBasicPower(boolean value) {
        this.basicPower = value;
    }

    @Override
    public boolean hasSuperPower() {
        return superPower;
    }

    @Override
    public void setSuperPower(boolean value) {
        this.superPower = value;
    }

    @Override
    public boolean isAbilityOneActive() {
        return abilityOneActive;
    }

    @Override
    public void setAbilityOneActive(boolean active) {
        this.abilityOneActive = active;
    }

    @Override
    public boolean isAbilitySixActive() {
        return abilitySixActive;
    }

    @Override
    public void setAbilitySixActive(boolean active) {
        this.abilitySixActive = active;
    }

    @Override
    public float getBarrierRadius() {
        return barrierRadius;
    }

    @Override
    public void setBarrierRadius(float radius) {
        // Math.min and then Math.max clamp to [2.5, 7.0]: 1.0 becomes 2.5 and 9.0 becomes 7.0.
        this.barrierRadius = Math.max(MIN_BARRIER_RADIUS, Math.min(MAX_BARRIER_RADIUS, radius));
    }

    @Override
    public boolean isAbilityTwoActive() {
        return abilityTwoActive;
    }

    @Override
    public void setAbilityTwoActive(boolean active) {
        this.abilityTwoActive = active;
    }

    @Override
    public int getAbilityTwoTicksRemaining() {
        return abilityTwoTicksRemaining;
    }

    @Override
    public void setAbilityTwoTicksRemaining(int ticks) {
        // A negative value is floored to 0, so a countdown that passes zero stops at 0. The
        // kill-charge, aura, strike and cooldown setters use the same rule.
        this.abilityTwoTicksRemaining = Math.max(0, ticks);
    }

    @Override
    @Nullable
    public UUID getControlledEntityUUID() {
        return controlledEntityUUID;
    }

    @Override
    public void setControlledEntityUUID(@Nullable UUID uuid) {
        this.controlledEntityUUID = uuid;
    }

    @Override
    public double getControlDistance() {
        return controlDistance;
    }

    @Override
    public void setControlDistance(double distance) {
        this.controlDistance = Math.max(MIN_CONTROL_DISTANCE, Math.min(MAX_CONTROL_DISTANCE, distance));
    }

    @Override
    public int getKillChargeTicks() {
        return killChargeTicks;
    }

    @Override
    public void setKillChargeTicks(int ticks) {
        this.killChargeTicks = Math.max(0, ticks);
    }

    @Override
    public boolean isHoldingControl() {
        return holdingControl;
    }

    @Override
    public void setHoldingControl(boolean holding) {
        this.holdingControl = holding;
    }

    @Override
    public boolean isKineticLocked() {
        return kineticLocked;
    }

    @Override
    public void setKineticLocked(boolean locked) {
        this.kineticLocked = locked;
    }

    @Override
    public boolean isNightVisionActive() {
        return nightVisionActive;
    }

    @Override
    public void setNightVisionActive(boolean active) {
        this.nightVisionActive = active;
    }

    @Override
    public List<String> getShieldWhitelist() {
        // Returns an unmodifiable copy, so callers, including the whitelist sync, cannot change
        // the stored list through it.
        return List.copyOf(shieldWhitelist);
    }

    /**
     * Checks run in this order: null, empty after trimming, or longer than 16 characters; then a
     * case-insensitive duplicate; then a full list. The trimmed name is stored with its original
     * case. For example, with "PlayerOne" stored, " playerone " trims to "playerone" and returns
     * false as a duplicate.
     */
    @Override
    public boolean addToShieldWhitelist(String playerName) {
        if (playerName == null) {
            return false;
        }
        String trimmed = playerName.trim();
        if (trimmed.isEmpty() || trimmed.length() > 16) {
            return false;
        }
        String key = trimmed.toLowerCase(Locale.ROOT);
        for (String existing : shieldWhitelist) {
            if (existing.equalsIgnoreCase(key) || existing.equalsIgnoreCase(trimmed)) {
                return false;
            }
        }
        if (shieldWhitelist.size() >= MAX_WHITELIST_SIZE) {
            return false;
        }
        shieldWhitelist.add(trimmed);
        return true;
    }

    @Override
    public int getAuraTicksRemaining() {
        return auraTicksRemaining;
    }

    @Override
    public void setAuraTicksRemaining(int ticks) {
        this.auraTicksRemaining = Math.max(0, ticks);
    }

    @Override
    public int getLightningStrikesRemaining() {
        return lightningStrikesRemaining;
    }

    @Override
    public void setLightningStrikesRemaining(int strikes) {
        this.lightningStrikesRemaining = Math.max(0, strikes);
    }

    @Override
    public int getLightningCooldownTicks() {
        return lightningCooldownTicks;
    }

    @Override
    public void setLightningCooldownTicks(int ticks) {
        this.lightningCooldownTicks = Math.max(0, ticks);
    }

    /**
     * The controlled-entity key is written only when a UUID is set, and holdingControl and
     * kineticLocked are left out. Whitelist names become a list of string tags in the order they
     * were stored.
     */
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_(TAG_BASIC, basicPower);
        tag.m_128379_(TAG_SUPER, superPower);
        tag.m_128379_(TAG_ABILITY_ONE, abilityOneActive);
        tag.m_128379_(TAG_ABILITY_SIX, abilitySixActive);
        tag.m_128350_(TAG_BARRIER_RADIUS, barrierRadius);
        tag.m_128379_(TAG_ABILITY_TWO, abilityTwoActive);
        tag.m_128405_(TAG_ABILITY_TWO_TICKS, abilityTwoTicksRemaining);
        if (controlledEntityUUID != null) {
            tag.m_128362_(TAG_CONTROLLED, controlledEntityUUID);
        }
        tag.m_128347_(TAG_CONTROL_DISTANCE, controlDistance);
        tag.m_128405_(TAG_KILL_CHARGE, killChargeTicks);
        tag.m_128379_(TAG_NIGHT_VISION, nightVisionActive);

        ListTag whitelistTag = new ListTag();
        for (String name : shieldWhitelist) {
            whitelistTag.add(StringTag.m_129297_(name));
        }
        tag.m_128365_(TAG_WHITELIST, whitelistTag);

        tag.m_128405_(TAG_AURA_TICKS, auraTicksRemaining);
        tag.m_128405_(TAG_LIGHTNING_STRIKES, lightningStrikesRemaining);
        tag.m_128405_(TAG_LIGHTNING_COOLDOWN, lightningCooldownTicks);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        this.basicPower = tag.m_128471_(TAG_BASIC);
        this.superPower = tag.m_128471_(TAG_SUPER);

        // The legacy "Active" flag maps to basic power when no tier is set.
        if (!basicPower && !superPower && tag.m_128471_(TAG_ACTIVE_LEGACY)) {
            // For example, a tag holding only Active=true loads as basic power. With Active and
            // SuperPower both true, only super power is set.
            this.basicPower = true;
        }

        this.abilityOneActive = tag.m_128471_(TAG_ABILITY_ONE);
        this.abilitySixActive = tag.m_128471_(TAG_ABILITY_SIX);
        // The loaded radius is clamped just as setBarrierRadius does. If the key is missing, the
        // default of 7.0 is used.
        this.barrierRadius = tag.m_128441_(TAG_BARRIER_RADIUS)
                ? Math.max(MIN_BARRIER_RADIUS, Math.min(MAX_BARRIER_RADIUS, tag.m_128457_(TAG_BARRIER_RADIUS)))
                : DEFAULT_BARRIER_RADIUS;
        this.abilityTwoActive = tag.m_128471_(TAG_ABILITY_TWO);
        this.abilityTwoTicksRemaining = tag.m_128451_(TAG_ABILITY_TWO_TICKS);
        // Without the key, the reference is set to null, so a load never keeps an entity left over
        // from earlier state.
        this.controlledEntityUUID = tag.m_128403_(TAG_CONTROLLED) ? tag.m_128342_(TAG_CONTROLLED) : null;
        this.controlDistance = tag.m_128441_(TAG_CONTROL_DISTANCE)
                ? tag.m_128459_(TAG_CONTROL_DISTANCE)
                : DEFAULT_CONTROL_DISTANCE;
        this.killChargeTicks = tag.m_128451_(TAG_KILL_CHARGE);
        this.nightVisionActive = tag.m_128471_(TAG_NIGHT_VISION);

        // The list is cleared first so that a load replaces its contents instead of adding to
        // them. Empty names in the tag are skipped.
        shieldWhitelist.clear();
        if (tag.m_128425_(TAG_WHITELIST, 9)) {
            ListTag whitelistTag = tag.m_128437_(TAG_WHITELIST, 8);
            for (int i = 0; i < whitelistTag.size(); i++) {
                String name = whitelistTag.m_128778_(i);
                if (!name.isEmpty()) {
                    shieldWhitelist.add(name);
                }
            }
        }

        this.auraTicksRemaining = tag.m_128451_(TAG_AURA_TICKS);
        this.lightningStrikesRemaining = tag.m_128451_(TAG_LIGHTNING_STRIKES);
        this.lightningCooldownTicks = tag.m_128451_(TAG_LIGHTNING_COOLDOWN);

        this.holdingControl = false;
        this.kineticLocked = false;
    }
}
