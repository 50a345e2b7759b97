/*
 * Checks that client input through ModKeyBindings and Host reaches the server as changes to a
 * player's divine-power capability, and that ClientAbilityState follows what the server sets.
 * Toggle keys, keys held down, the mouse wheel and mouse clicks are each driven through Host. Each
 * test logs in a player and usually empowers it with empower. grab spawns a zombie and holds
 * ABILITY_THREE until the server reports the zombie held. Every key Host lists is released after
 * each test, since key state is static.
 */
package com.ValreNo.Godpowermod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ValreNo.Godpowermod.ModItems;
import com.ValreNo.Godpowermod.ability.AbilityHandler;
import com.ValreNo.Godpowermod.capability.IDivinePower;
import com.ValreNo.Godpowermod.capability.ModCapabilities;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Client keys, wheel and clicks reach the server as packets; sync packets feed ClientAbilityState. */
class ClientInputTest {

    private final Host host = new Host();

    /**
     * Returns the same player, so a new login can be empowered inline.
     */
    static ServerPlayer empower(Host host, ServerPlayer player) {
        player.m_150109_().f_35974_.set(0, new ItemStack(ModItems.SUPER_HEART_OF_A_STAR.get()));
        host.useItem(player, InteractionHand.MAIN_HAND);
        host.tick(100);
        return player;
    }

    static IDivinePower power(ServerPlayer player) {
        return player.getCapability(ModCapabilities.DIVINE_POWER).resolve().orElseThrow();
    }

    @AfterEach
    void releaseKeys() {
        // Releases every key Host.load() lists, not only the ones the test pressed.
        Host.load().keys().forEach(Host::release);
    }

    static void tap(Host host, KeyMapping key) {
        Host.press(key);
        host.tick();
        Host.release(key);
        host.tick();
    }

    private Monster grab(ServerPlayer player) {
        Monster zombie = host.spawn(host.overworld(), EntityType.ZOMBIE, 0.5, 64.0, 5.5);
        Host.press(ModKeyBindings.ABILITY_THREE);
        host.tick();
        assertEquals(zombie.m_20148_(), power(player).getControlledEntityUUID());
        return zombie;
    }

    @Test
    void toggleKeySendsOncePerPressAndTheServerSyncsTheClient() {
        ServerPlayer player = empower(host, host.login("Keys"));
        // Holding the key for 3 ticks and then clicking it once more leaves Ability One on. Both
        // the server and ClientAbilityState report it, and one more tap turns both off.
        Host.press(ModKeyBindings.ABILITY_ONE);
        host.tick(3);
        ModKeyBindings.ABILITY_ONE.click();
        host.tick();
        assertTrue(power(player).isAbilityOneActive());
        assertTrue(ClientAbilityState.isAbilityOneActive(player.m_20148_()));
        Host.release(ModKeyBindings.ABILITY_ONE);
        host.tick();
        tap(host, ModKeyBindings.ABILITY_ONE);
        assertFalse(power(player).isAbilityOneActive());
        assertFalse(ClientAbilityState.isAbilityOneActive(player.m_20148_()));

        // After a press plus one click and a tick, night vision reads off; one more click turns it
        // on.
        Host.press(ModKeyBindings.ABILITY_FIVE);
        ModKeyBindings.ABILITY_FIVE.click();
        host.tick();
        assertFalse(power(player).isNightVisionActive());
        ModKeyBindings.ABILITY_FIVE.click();
        host.tick();
        assertTrue(power(player).isNightVisionActive());
    }

    @Test
    void heldKeysSendEveryTickAndAreReleasedByKeyUpScreenOrNoPlayer() {
        ServerPlayer player = empower(host, host.login("Holder"));
        grab(player);
        // Charge counts one per tick while the key is held, so 10 ticks give 10, and a release
        // resets it to 0. Opening the whitelist screen while the keys are still down also clears
        // the charge and the hold.
        Host.press(ModKeyBindings.ABILITY_FOUR);
        host.tick(10);
        assertEquals(10, power(player).getKillChargeTicks());
        Host.release(ModKeyBindings.ABILITY_FOUR);
        host.tick();
        assertEquals(0, power(player).getKillChargeTicks());
        Host.press(ModKeyBindings.ABILITY_FOUR);
        Host.press(ModKeyBindings.OPEN_WHITELIST_GUI);
        host.tick(3);
        assertNotNull(Minecraft.m_91087_().f_91080_);
        assertEquals(0, power(player).getKillChargeTicks());
        assertFalse(power(player).isHoldingControl());

        // With the client player field set to null, a pressed ABILITY_ONE must not reach the
        // server. It still has not toggled after the field is put back.
        Minecraft.m_91087_().m_91152_(null);
        Host.release(ModKeyBindings.ABILITY_THREE);
        Host.release(ModKeyBindings.ABILITY_FOUR);
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        Minecraft.m_91087_().f_91074_ = null;
        Host.press(ModKeyBindings.ABILITY_ONE);
        host.tick();
        Minecraft.m_91087_().f_91074_ = local;
        host.tick();
        assertFalse(power(player).isAbilityOneActive());
    }

    @Test
    void wheelResizesTheBarrierOrMovesTheControlDistance() {
        ServerPlayer player = empower(host, host.login("Wheel"));
        // The wheel is not taken before Ability Six is on. With Six on it resizes the barrier: ten
        // notches down from 6.5 would go below 2.5, but the radius stays at 2.5.
        assertFalse(Host.scroll(1.0));
        tap(host, ModKeyBindings.ABILITY_SIX);
        assertTrue(Host.scroll(-3.0));
        assertEquals(6.5F, power(player).getBarrierRadius());
        for (int i = 0; i < 10; i++) {
            Host.scroll(-1.0);
        }
        assertEquals(2.5F, power(player).getBarrierRadius());
        tap(host, ModKeyBindings.ABILITY_SIX);

        // While control is held the wheel moves the control distance instead: one notch up gives
        // 7.0.
        Host.press(ModKeyBindings.ABILITY_THREE);
        host.tick();
        assertTrue(Host.scroll(1.0));
        assertEquals(7.0, power(player).getControlDistance());
    }

    @Test
    void clicksWhileHoldingControlFireInsteadOfAttacking() {
        ServerPlayer player = host.login("Clicker");
        // Without super power, a left click while holding ABILITY_THREE is not taken.
        Host.press(ModKeyBindings.ABILITY_THREE);
        host.tick();
        assertFalse(host.clickMouse(true));
        Host.release(ModKeyBindings.ABILITY_THREE);
        // Once empowered and holding a zombie, the left click is taken. It tags the zombie with
        // PSYCHIC_SHOT_TAG and ends control, and after the release clicks are no longer taken.
        Monster zombie = grab(empower(host, player));
        assertTrue(host.clickMouse(true));
        assertTrue(zombie.m_19880_().contains(AbilityHandler.PSYCHIC_SHOT_TAG));
        assertNull(power(player).getControlledEntityUUID());
        Host.release(ModKeyBindings.ABILITY_THREE);
        host.tick();
        assertFalse(power(player).isHoldingControl());
        assertFalse(host.clickMouse(true));
    }
}
