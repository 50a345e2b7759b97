/*
 * Each client tick, turns key state into packets for the server, and it also intercepts attack,
 * use and mouse scroll input. Abilities one, two and six send one toggle packet per press through
 * latches, and ability five sends one packet per m_90859_ hit. Abilities three and four send a
 * hold packet on every tick their key is down and a single release packet on the tick it comes up.
 * When there is no local player or a screen is open, held abilities are released and the latches
 * are reset, so nothing stays held. While ability three is down, attack and use become kinetic
 * fire packets and scrolling changes the control distance.
 */
package com.ValreNo.Godpowermod.client;

import com.ValreNo.Godpowermod.ability.AbilityType;
import com.ValreNo.Godpowermod.client.gui.ShieldWhitelistScreen;
import com.ValreNo.Godpowermod.network.ModNetwork;
import com.ValreNo.Godpowermod.network.packet.AbilityActivatePacket;
import com.ValreNo.Godpowermod.network.packet.CausalKillHoldPacket;
import com.ValreNo.Godpowermod.network.packet.CausalKillReleasePacket;
import com.ValreNo.Godpowermod.network.packet.KineticFirePacket;
import com.ValreNo.Godpowermod.network.packet.PsychicControlDistancePacket;
import com.ValreNo.Godpowermod.network.packet.PsychicControlHoldPacket;
import com.ValreNo.Godpowermod.network.packet.PsychicControlReleasePacket;
import com.ValreNo.Godpowermod.network.packet.ToggleAbilitySixPacket;
import com.ValreNo.Godpowermod.network.packet.UpdateBarrierRadiusPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "godpowermod", value = Dist.CLIENT)
public final class ClientKeyHandler {
    /**
     * Each latch stays true from the press that sent its packet until the key is seen up. Holding
     * the key therefore sends only one toggle.
     */
    private static boolean abilityOneLatch;
    private static boolean abilityTwoLatch;
    private static boolean abilitySixLatch;
    /**
     * Records whether each hold key was down on the previous tick, so the release packet goes out
     * once, on the down-to-up change.
     */
    private static boolean wasAbilityThreeDown;
    private static boolean wasAbilityFourDown;
    private static boolean kineticLeftFireLatch;

    private ClientKeyHandler() {
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) {
            // With no local player, any held ability is released on the server and the toggles are
            // cleared, so a fresh press is needed afterwards.
            releaseHeldAbilities();
            resetToggleLatches();
            return;
        }
        if (minecraft.f_91080_ != null) {
            // An open screen is treated the same way, so opening a screen mid-hold ends the hold
            // instead of leaving it running.
            releaseHeldAbilities();
            resetToggleLatches();
            return;
        }

        abilityOneLatch = pollToggleLatch(ModKeyBindings.ABILITY_ONE, abilityOneLatch, () ->
                ModNetwork.CHANNEL.sendToServer(new AbilityActivatePacket(AbilityType.ABILITY_ONE)));

        abilityTwoLatch = pollToggleLatch(ModKeyBindings.ABILITY_TWO, abilityTwoLatch, () ->
                ModNetwork.CHANNEL.sendToServer(new AbilityActivatePacket(AbilityType.ABILITY_TWO)));

        abilitySixLatch = pollToggleLatch(ModKeyBindings.ABILITY_SIX, abilitySixLatch, () ->
                ModNetwork.CHANNEL.sendToServer(new ToggleAbilitySixPacket()));

        // Each time m_90859_ returns true, a separate packet is sent, so two hits in one tick send
        // two packets.
        while (ModKeyBindings.ABILITY_FIVE.m_90859_()) {
            ModNetwork.CHANNEL.sendToServer(new AbilityActivatePacket(AbilityType.ABILITY_FIVE));
        }

        // Hits are consumed even without super power, so they do not pile up and open the screen
        // later.
        while (ModKeyBindings.OPEN_WHITELIST_GUI.m_90859_()) {
            if (ClientAbilityState.hasSuperPower()) {
                minecraft.m_91152_(new ShieldWhitelistScreen());
            }
        }

        boolean abilityThreeDown = ModKeyBindings.ABILITY_THREE.m_90857_();
        if (abilityThreeDown) {
            // The velocity tracker samples on every held tick, so its last sample reflects the
            // final tick's camera and mouse motion.
            ClientPsychicVelocityTracker.tickWhileHolding(minecraft);
            ModNetwork.CHANNEL.sendToServer(new PsychicControlHoldPacket());
            wasAbilityThreeDown = true;
            // The fire latch clears once the attack key is no longer down, so each attack press fires
            // only one shot.
            if (!minecraft.f_91066_.f_92096_.m_90857_()) {
                kineticLeftFireLatch = false;
            }
        } else if (wasAbilityThreeDown) {
            // consumeThrowVelocity also resets the tracker, so the next hold starts from a fresh
            // baseline.
            ModNetwork.CHANNEL.sendToServer(new PsychicControlReleasePacket(
                    ClientPsychicVelocityTracker.consumeThrowVelocity()));
            wasAbilityThreeDown = false;
            kineticLeftFireLatch = false;
        } else {
            // With ability three up, the fire latch is always kept clear.
            kineticLeftFireLatch = false;
        }

        boolean abilityFourDown = ModKeyBindings.ABILITY_FOUR.m_90857_();
        if (abilityFourDown) {
            ModNetwork.CHANNEL.sendToServer(new CausalKillHoldPacket());
            wasAbilityFourDown = true;
        } else if (wasAbilityFourDown) {
            ModNetwork.CHANNEL.sendToServer(new CausalKillReleasePacket());
            wasAbilityFourDown = false;
        }
    }

    /**
     * HIGHEST priority lets this listener cancel the interaction before listeners of lower
     * priority handle it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onInteraction(InputEvent.InteractionKeyMappingTriggered event) {
        // Unless ability three is down and the client believes it has super power, the event
        // passes through untouched.
        if (!ModKeyBindings.ABILITY_THREE.m_90857_() || !ClientAbilityState.hasSuperPower()) {
            return;
        }

        if (!event.isAttack() && !event.isUseItem()) {
            return;
        }

        event.setCanceled(true);
        // Cancelling and turning off the swing stop the normal attack or use action for this
        // input.
        event.setSwingHand(false);

        if (event.isAttack()) {
            // Attack (MODE_SINGLE) fires once per press until onClientTick clears the latch. Use
            // (MODE_BURST) fires on every trigger.
            if (kineticLeftFireLatch) {
                return;
            }
            kineticLeftFireLatch = true;
            ModNetwork.CHANNEL.sendToServer(new KineticFirePacket(KineticFirePacket.MODE_SINGLE));
        } else if (event.isUseItem()) {
            ModNetwork.CHANNEL.sendToServer(new KineticFirePacket(KineticFirePacket.MODE_BURST));
        }
    }

    @SubscribeEvent
    public static void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91080_ != null) {
            return;
        }
        // Barrier resizing takes precedence: while ability six is active, scrolling never reaches
        // the control distance path.
        if (ClientAbilityState.isLocalAbilitySixActive()) {
            event.setCanceled(true);
            // Only the sign of the scroll is used, so each event moves the radius by 0.5. For
            // example, 4.0 scrolled up becomes 4.5, clamped at the maximum.
            float delta = event.getScrollDelta() > 0 ? 0.5F : -0.5F;
            float next = ClientAbilityState.adjustLocalBarrierRadius(delta);
            ModNetwork.CHANNEL.sendToServer(new UpdateBarrierRadiusPacket(next));
            return;
        }
        if (!ModKeyBindings.ABILITY_THREE.m_90857_()) {
            return;
        }

        event.setCanceled(true);
        // Unlike the barrier path, the raw scroll delta is passed on to the server.
        ModNetwork.CHANNEL.sendToServer(new PsychicControlDistancePacket(event.getScrollDelta()));
    }

    /**
     * Returns the new latch value. If the key is up, m_90859_ is drained and the latch clears. If
     * the key is down, every pending m_90859_ hit is consumed, and if there was one while
     * unlatched, onToggle runs and the latch is set; otherwise the latch is kept. A key held for
     * three ticks sends one packet, because ticks two and three find the latch already set.
     */
    private static boolean pollToggleLatch(KeyMapping mapping, boolean latched, Runnable onToggle) {
        if (!mapping.m_90857_()) {
            drainClicks(mapping);
            return false;
        }

        boolean clicked = false;
        while (mapping.m_90859_()) {
            clicked = true;
        }
        if (clicked && !latched) {
            onToggle.run();
            return true;
        }
        return latched;
    }

    /**
     * Calls m_90859_ until it returns false, discarding the pending hits.
     */
    private static void drainClicks(KeyMapping mapping) {
        while (mapping.m_90859_()) {
        }
    }

    /**
     * Sends a release only for an ability whose hold was seen, so repeated calls while idle send
     * nothing.
     */
    private static void releaseHeldAbilities() {
        if (wasAbilityThreeDown) {
            ModNetwork.CHANNEL.sendToServer(new PsychicControlReleasePacket(
                    ClientPsychicVelocityTracker.consumeThrowVelocity()));
            wasAbilityThreeDown = false;
            kineticLeftFireLatch = false;
        }
        if (wasAbilityFourDown) {
            ModNetwork.CHANNEL.sendToServer(new CausalKillReleasePacket());
            wasAbilityFourDown = false;
        }
    }

    private static void resetToggleLatches() {
        abilityOneLatch = false;
        abilityTwoLatch = false;
        abilitySixLatch = false;
        kineticLeftFireLatch = false;
        // Draining here keeps input made while a screen was open from toggling an ability when
        // play resumes.
        drainClicks(ModKeyBindings.ABILITY_ONE);
        drainClicks(ModKeyBindings.ABILITY_TWO);
        drainClicks(ModKeyBindings.ABILITY_SIX);
    }
}
