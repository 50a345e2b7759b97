/*
 * Blocks a player's jumps, item tosses, attacks, clicks, entity interactions and item use while
 * AbilityHandler.isPlayerControlled reports that player as controlled. Each handler is a static
 * Forge event subscriber that checks only the player acting in its event. The four
 * PlayerInteractEvent handlers share cancelIfControlled, which also sets the interaction result.
 */
package com.ValreNo.Godpowermod.event;

import com.ValreNo.Godpowermod.ability.AbilityHandler;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "godpowermod")
public class ControlledEntityEvents {

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        // The jump event itself is not cancelled; instead the velocity is scaled by (1, 0, 1), so
        // (0.2, 0.42, -0.1) becomes (0.2, 0, -0.1).
        if (event.getEntity() instanceof Player player && AbilityHandler.isPlayerControlled(player)) {
            // Cancel the vertical part of the jump, keep horizontal motion
            player.m_20256_(player.m_20184_().m_82542_(1.0D, 0.0D, 1.0D));
        }
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        if (AbilityHandler.isPlayerControlled(event.getPlayer())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        if (AbilityHandler.isPlayerControlled(event.getEntity())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        // Only the player that m_7639_ returns for the damage source is checked, so attacks by a
        // controlled player are blocked, but this handler does not cancel damage done to a
        // controlled player.
        if (event.getSource().m_7639_() instanceof Player attacker && AbilityHandler.isPlayerControlled(attacker)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        cancelIfControlled(event);
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        cancelIfControlled(event);
    }

    @SubscribeEvent
    public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        cancelIfControlled(event);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        cancelIfControlled(event);
    }

    @SubscribeEvent
    public static void onUseItemStart(LivingEntityUseItemEvent.Start event) {
        // The entity here can be any living entity, so non-players are filtered out before the
        // controlled check.
        if (event.getEntity() instanceof Player player && AbilityHandler.isPlayerControlled(player)) {
            event.setCanceled(true);
        }
    }

    private static void cancelIfControlled(PlayerInteractEvent event) {
        if (!AbilityHandler.isPlayerControlled(event.getEntity())) {
            return;
        }
        event.setCanceled(true);
        // Besides cancelling, the result is set to FAIL, so the event carries a failed outcome
        // rather than its default.
        event.setCancellationResult(InteractionResult.FAIL);
        // DENY is set only for event types that report hasResult, which lets all four interact
        // handlers share this method.
        if (event.hasResult()) {
            event.setResult(Event.Result.DENY);
        }
    }
}
