/*
 * Declares the per-player divine power state as paired getters and setters: two power flags,
 * ability toggles, a barrier radius, tick counters for ability two, the aura and lightning, a
 * controlled entity UUID with its control distance, and a shield whitelist of player names.
 * serializeNBT and deserializeNBT turn that state to and from a CompoundTag, and ModCapabilities
 * registers this interface as a Forge capability type.
 */
package com.ValreNo.Godpowermod.capability;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

public interface IDivinePower {
    boolean hasBasicPower();
    void setBasicPower(boolean value);

    boolean hasSuperPower();
    void setSuperPower(boolean value);

    boolean isAbilityOneActive();
    void setAbilityOneActive(boolean value);

    boolean isAbilitySixActive();
    void setAbilitySixActive(boolean value);

    float getBarrierRadius();
    void setBarrierRadius(float radius);

    boolean isAbilityTwoActive();
    void setAbilityTwoActive(boolean value);

    int getAbilityTwoTicksRemaining();
    void setAbilityTwoTicksRemaining(int ticks);

    /**
     * Both the getter and the setter allow null, so callers must check the UUID before using it.
     */
    @Nullable
    UUID getControlledEntityUUID();
    void setControlledEntityUUID(@Nullable UUID uuid);

    double getControlDistance();
    void setControlDistance(double distance);

    int getKillChargeTicks();
    void setKillChargeTicks(int ticks);

    boolean isHoldingControl();
    void setHoldingControl(boolean value);

    boolean isKineticLocked();
    void setKineticLocked(boolean value);

    boolean isNightVisionActive();
    void setNightVisionActive(boolean value);

    List<String> getShieldWhitelist();
    boolean addToShieldWhitelist(String playerName);

    int getAuraTicksRemaining();
    void setAuraTicksRemaining(int ticks);

    int getLightningStrikesRemaining();
    void setLightningStrikesRemaining(int strikes);

    int getLightningCooldownTicks();
    void setLightningCooldownTicks(int ticks);

    CompoundTag serializeNBT();
    void deserializeNBT(CompoundTag tag);
}
