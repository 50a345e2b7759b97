/*
 * Checks that the divine-power capability survives Host.save and Host.load. Every value set
 * through a setter round-trips except two transient flags. An older tag shape still loads, with
 * the barrier radius clamped.
 */
package com.ValreNo.Godpowermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ValreNo.Godpowermod.capability.IDivinePower;
import com.ValreNo.Godpowermod.capability.ModCapabilities;

import java.util.List;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The host saves and loads a player's power through the capability provider's NBT. */
class SavedPowerTest {

    private final Host host = new Host();

    /**
     * The same lookup as HeartsTest.power, failing the test if the capability is absent.
     */
    private static IDivinePower power(ServerPlayer player) {
        return player.getCapability(ModCapabilities.DIVINE_POWER).resolve().orElseThrow();
    }

    @Test
    void everyFieldRoundTripsAndTransientStateStartsReleased() {
        // Every field is set to a non-default value, so a field that is not saved shows up.
        ServerPlayer saved = host.login("Saver");
        IDivinePower before = power(saved);
        UUID controlled = UUID.randomUUID();
        before.setSuperPower(true);
        before.setAbilityOneActive(true);
        before.setAbilitySixActive(true);
        before.setBarrierRadius(4.5F);
        before.setAbilityTwoActive(true);
        before.setAbilityTwoTicksRemaining(321);
        before.setControlledEntityUUID(controlled);
        before.setControlDistance(12.0);
        before.setKillChargeTicks(33);
        before.setNightVisionActive(true);
        before.addToShieldWhitelist("Alex");
        before.addToShieldWhitelist("Notch");
        before.setAuraTicksRemaining(150);
        before.setLightningStrikesRemaining(3);
        before.setLightningCooldownTicks(7);
        before.setHoldingControl(true);
        before.setKineticLocked(true);

        ServerPlayer loaded = host.login("Loader");
        // Loaded into a second player, so the result cannot be the same capability object.
        Host.load(loaded, Host.save(saved));
        IDivinePower after = power(loaded);
        assertTrue(after.hasSuperPower());
        // Super power was set, and basic power reads false alongside it.
        assertFalse(after.hasBasicPower());
        assertTrue(after.isAbilityOneActive());
        assertTrue(after.isAbilitySixActive());
        assertEquals(4.5F, after.getBarrierRadius());
        assertTrue(after.isAbilityTwoActive());
        assertEquals(321, after.getAbilityTwoTicksRemaining());
        assertEquals(controlled, after.getControlledEntityUUID());
        assertEquals(12.0, after.getControlDistance());
        assertEquals(33, after.getKillChargeTicks());
        assertTrue(after.isNightVisionActive());
        assertEquals(List.of("Alex", "Notch"), after.getShieldWhitelist());
        assertEquals(150, after.getAuraTicksRemaining());
        assertEquals(3, after.getLightningStrikesRemaining());
        assertEquals(7, after.getLightningCooldownTicks());
        // Holding control and the kinetic lock were saved as true but load as false.
        assertFalse(after.isHoldingControl());
        assertFalse(after.isKineticLocked());
    }

    @Test
    void oldActiveFlagLoadsAsBasicAndRadiusIsClamped() {
        ServerPlayer player = host.login("Veteran");
        // An older tag holding only Active and a barrier radius of 12, placed under the capability
        // key as the save layout does.
        CompoundTag old = new CompoundTag();
        old.m_128379_("Active", true);
        old.m_128350_("BarrierRadius", 12.0F);
        CompoundTag caps = new CompoundTag();
        caps.m_128365_("godpowermod:divine_power", old);
        Host.load(player, caps);
        assertTrue(power(player).hasBasicPower());
        // 12 is clamped down to 7.0, and no controlled entity is set.
        assertEquals(7.0F, power(player).getBarrierRadius());
        assertNull(power(player).getControlledEntityUUID());

        // Reloads from the same tag, now with radius 1.0 and SuperPower added.
        old.m_128350_("BarrierRadius", 1.0F);
        old.m_128379_("SuperPower", true);
        Host.load(player, caps);
        // 1.0 is clamped up to 2.5, so the radius range is 2.5 to 7.0.
        assertEquals(2.5F, power(player).getBarrierRadius());
        // With SuperPower present, Active no longer gives basic power.
        assertFalse(power(player).hasBasicPower());
    }
}
