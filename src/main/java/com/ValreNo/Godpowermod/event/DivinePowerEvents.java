/*
 * Hooks Forge game events to manage a per-player power capability. It attaches the capability to
 * every Player and copies it across player clones. It resends ability flags, power state, shield
 * whitelist and reach to clients on login, respawn and dimension change, and when another player
 * starts being tracked. Each server-side end-of-tick step applies flight and reach to powered
 * players, runs super-power abilities and hunger cost, and counts down aura and
 * activation-lightning timers kept in the capability. Death strips the powers and drops heart
 * items, while the hurt, attack and knockback handlers scale damage and cancel hits for protected
 * players.
 */
package com.ValreNo.Godpowermod.event;

import com.ValreNo.Godpowermod.ModItems;
import com.ValreNo.Godpowermod.ability.AbilityHandler;
import com.ValreNo.Godpowermod.capability.DivinePowerHelper;
import com.ValreNo.Godpowermod.capability.DivinePowerProvider;
import com.ValreNo.Godpowermod.capability.IDivinePower;
import com.ValreNo.Godpowermod.capability.ModCapabilities;
import com.ValreNo.Godpowermod.network.ModNetwork;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "godpowermod")
public class DivinePowerEvents {

    @SubscribeEvent
    public static void onWardenDrops(LivingDropsEvent event) {
        // Only entities whose type is this one EntityType constant get the extra drop; each such
        // entity always adds exactly one WARDEN_HEART stack to its normal drops.
        if (event.getEntity().m_6095_() != EntityType.f_217015_) return;

        Entity ent = event.getEntity();
        event.getDrops().add(new ItemEntity(ent.m_9236_(), ent.m_20185_(), ent.m_20186_(), ent.m_20189_(), new ItemStack(ModItems.WARDEN_HEART.get())));
    }

    @SubscribeEvent
    public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        // The capability exists only on players, so getCapability on any other entity is empty and
        // every ifPresent block below skips it.
        if (event.getObject() instanceof Player) {
            event.addCapability(DivinePowerProvider.ID, new DivinePowerProvider());
        }
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player oldPlayer = event.getOriginal();
        oldPlayer.reviveCaps();
        oldPlayer.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(oldPower -> {
            event.getEntity().getCapability(ModCapabilities.DIVINE_POWER).ifPresent(newPower -> {
                copyPower(oldPower, newPower);
                // After a death the copied data loses both power flags, toggle abilities and the
                // aura and lightning timers, so only the other serialized fields carry over to the
                // new player.
                if (event.isWasDeath()) {
                    AbilityHandler.resetToggleAbilities(newPower);
                    newPower.setSuperPower(false);
                    newPower.setBasicPower(false);
                    newPower.setAuraTicksRemaining(0);
                    newPower.setLightningStrikesRemaining(0);
                    newPower.setLightningCooldownTicks(0);
                    DivinePowerHelper.removeSuperReach(event.getEntity());
                }
            });
        });
        oldPlayer.invalidateCaps();
        // Only a non-death clone resends ability flags here; after a death, onPlayerRespawn
        // performs the full resync instead.
        if (!event.isWasDeath() && event.getEntity() instanceof ServerPlayer serverPlayer) {
            serverPlayer.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(cap -> {
                ModNetwork.syncAbilityOneState(serverPlayer, cap.isAbilityOneActive());
                ModNetwork.syncAbilitySixState(serverPlayer, cap.isAbilitySixActive());
            });
        }
    }

    @SubscribeEvent
    public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            serverPlayer.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(cap -> {
                ModNetwork.syncAbilityOneState(serverPlayer, cap.isAbilityOneActive());
                ModNetwork.syncAbilitySixState(serverPlayer, cap.isAbilitySixActive());
            });
            // Flight is reapplied after the switch for players who still hold a divine power.
            if (DivinePowerHelper.hasDivinePower(serverPlayer)) {
                DivinePowerHelper.applyFlight(serverPlayer);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            serverPlayer.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(cap -> {
                // Ability two is never left active across a login: if the saved flag is set, it is
                // forced off before the states are sent.
                if (cap.isAbilityTwoActive()) {
                    AbilityHandler.forceDeactivateAbilityTwo(serverPlayer);
                }
                ModNetwork.syncAbilityOneState(serverPlayer, cap.isAbilityOneActive());
                ModNetwork.syncAbilitySixState(serverPlayer, cap.isAbilitySixActive());
                ModNetwork.syncPowerState(serverPlayer, cap.hasSuperPower());
                ModNetwork.syncWhitelist(serverPlayer, cap.getShieldWhitelist());
            });
            if (DivinePowerHelper.hasDivinePower(serverPlayer)) {
                DivinePowerHelper.applyFlight(serverPlayer);
            }
            // Called for every logging-in server player, powered or not.
            DivinePowerHelper.syncSuperReach(serverPlayer);
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Control, ability two and barrier abilities are torn down so none of them outlives the
        // player's session; death runs the same three calls below.
        AbilityHandler.clearAllControlFor(player);
        AbilityHandler.forceDeactivateAbilityTwo(player);
        AbilityHandler.forceDeactivateBarrierAbilities(player);
    }

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;

        if (event.getEntity() instanceof ServerPlayer player) {
            AbilityHandler.clearAllControlFor(player);
            AbilityHandler.forceDeactivateAbilityTwo(player);
            AbilityHandler.forceDeactivateBarrierAbilities(player);
            // Must run before stripDivinePowerAndDropHearts, because it checks hasSuperPower and
            // that is false once the powers are stripped.
            overrideGodBurnoutDeathMessage(player, event);
            stripDivinePowerAndDropHearts(player);
        }
    }

    // Records a final combat entry with a custom death message for super-powered players killed by this damage type
    private static void overrideGodBurnoutDeathMessage(ServerPlayer player, LivingDeathEvent event) {
        if (!DivinePowerHelper.hasSuperPower(player)) return;
        if (!event.getSource().m_276093_(DamageTypes.f_268441_)) return;

        // The anonymous subclass reuses the template's damage type holder, so the recorded entry
        // keeps that type and only the death message is replaced.
        DamageSource template = player.m_269291_().m_269064_();
        DamageSource burnout = new DamageSource(template.m_269150_()) {
            @Override
            public Component m_6157_(LivingEntity dead) {
                // Players are named with m_6302_, other entities with the string of m_7755_; the
                // name is wrapped in a red-formatted message.
                String name = dead instanceof Player p ? p.m_6302_() : dead.m_7755_().getString();
                return Component.m_237113_("§c[ " + name + " ] 燃尽了。§r");
            }
        };
        player.m_21231_().m_289194_(burnout, Float.MAX_VALUE);
    }

    private static void stripDivinePowerAndDropHearts(ServerPlayer player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(cap -> {
            // Both flags are read before anything is cleared, because the drop choice below
            // depends on them.
            boolean hadSuper = cap.hasSuperPower();
            boolean hadBasic = cap.hasBasicPower();
            // Players with no power still lose any heart items they carry, but get no extra heart
            // drop.
            if (!hadSuper && !hadBasic) {
                ejectHeartItemsFromInventory(player);
                return;
            }
            // Carried hearts are ejected first, then exactly one extra heart is dropped: a player
            // with super power gets SUPER_HEART_OF_A_STAR even if the basic flag is also set, and
            // a basic-only player gets STAR_HEART.
            ejectHeartItemsFromInventory(player);
            if (hadSuper) {
                spawnFireproofDrop(player, new ItemStack(ModItems.SUPER_HEART_OF_A_STAR.get()));
            } else {
                spawnFireproofDrop(player, new ItemStack(ModItems.STAR_HEART.get()));
            }
            cap.setSuperPower(false);
            cap.setBasicPower(false);
            // This reset uses the overload that also takes the player, unlike the clone handler's
            // single-argument call.
            AbilityHandler.resetToggleAbilities(player, cap);
            cap.setAuraTicksRemaining(0);
            cap.setLightningStrikesRemaining(0);
            cap.setLightningCooldownTicks(0);
            // The client is told the power is gone, then reach and flight are removed after both
            // flags have been cleared.
            ModNetwork.syncPowerState(player, false);
            DivinePowerHelper.removeSuperReach(player);
            DivinePowerHelper.removeFlightIfNeeded(player);
        });
    }

    private static void ejectHeartItemsFromInventory(ServerPlayer player) {
        // Three separate slot lists of the player's inventory are scanned with the same rule.
        ejectHeartsFromContainer(player, player.m_150109_().f_35974_);
        ejectHeartsFromContainer(player, player.m_150109_().f_35976_);
        ejectHeartsFromContainer(player, player.m_150109_().f_35975_);
    }

    private static void ejectHeartsFromContainer(ServerPlayer player, List<ItemStack> slots) {
        for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i);
            // Skips stacks for which m_41619_ is true and every item other than the two heart
            // items.
            if (stack.m_41619_() || !isStarHeartItem(stack.m_41720_())) continue;
            // A copy of the stack is dropped and the slot is then overwritten, so the heart leaves
            // the inventory instead of staying with the player.
            spawnFireproofDrop(player, stack.m_41777_());
            slots.set(i, ItemStack.f_41583_);
        }
    }

    private static boolean isStarHeartItem(Item item) {
        return item == ModItems.STAR_HEART.get() || item == ModItems.SUPER_HEART_OF_A_STAR.get();
    }

    private static void spawnFireproofDrop(ServerPlayer player, ItemStack stack) {
        if (stack.m_41619_()) return;
        // The drop is spawned at the player's position, raised 0.5 on the second coordinate, and
        // is configured with m_32060_ and m_20331_(true) before being added to the level.
        ItemEntity entity = new ItemEntity(player.m_9236_(),
                player.m_20185_(), player.m_20186_() + 0.5D, player.m_20189_(), stack);
        entity.m_32060_();
        entity.m_20331_(true);
        player.m_9236_().m_7967_(entity);
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Both the viewer and the tracked entity must be server players; only the tracked player's
        // flags are sent, and only to the viewer.
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        if (!(event.getTarget() instanceof ServerPlayer tracked)) return;

        tracked.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(cap -> {
            ModNetwork.syncAbilityOneStateTo(serverPlayer, tracked, cap.isAbilityOneActive());
            ModNetwork.syncAbilitySixStateTo(serverPlayer, tracked, cap.isAbilitySixActive());
        });
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            serverPlayer.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(cap -> {
                ModNetwork.syncAbilityOneState(serverPlayer, cap.isAbilityOneActive());
                ModNetwork.syncAbilitySixState(serverPlayer, cap.isAbilitySixActive());
                ModNetwork.syncPowerState(serverPlayer, cap.hasSuperPower());
                ModNetwork.syncWhitelist(serverPlayer, cap.getShieldWhitelist());
            });
            DivinePowerHelper.syncSuperReach(serverPlayer);
        }

        // Unlike the sync above, this flight check runs for any player type the event carries.
        if (DivinePowerHelper.hasDivinePower(event.getEntity())) {
            DivinePowerHelper.applyFlight(event.getEntity());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase, and is skipped when the level's f_46443_ flag is
        // set.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().f_46443_) return;

        Player player = event.player;
        // Powered players get flight and reach every tick; super power adds ability ticking, the
        // ability-one motion lock and hunger cost, while aura and lightning run for any powered
        // server player. Unpowered players have reach and flight removed every tick.
        if (DivinePowerHelper.hasDivinePower(player)) {
            DivinePowerHelper.applyFlight(player);
            DivinePowerHelper.syncSuperReach(player);
            if (player instanceof ServerPlayer sp) {
                if (DivinePowerHelper.hasSuperPower(player)) {
                    AbilityHandler.tickAbilities(sp);
                    DivinePowerHelper.lockAbilityOneMotion(player);
                    applyActiveAbilityExhaustion(sp);
                }
                spawnDivineAura(sp);
                tickActivationLightning(sp);
            }
        } else {
            DivinePowerHelper.removeSuperReach(player);
            DivinePowerHelper.removeFlightIfNeeded(player);
        }
    }

    private static void applyActiveAbilityExhaustion(ServerPlayer player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(cap -> {
            // Each active drain adds 0.10 per tick, so at most 0.40: for example abilities one and
            // six plus held control with a non-null UUID give 0.30. Control counts only when both
            // conditions hold.
            float tradeOff = 0.0F;
            if (cap.isAbilityOneActive()) tradeOff += 0.10F;
            if (cap.isAbilityTwoActive()) tradeOff += 0.10F;
            if (cap.isAbilitySixActive()) tradeOff += 0.10F;
            if (cap.isHoldingControl() && cap.getControlledEntityUUID() != null) tradeOff += 0.10F;
            if (tradeOff > 0.0F) {
                player.m_36324_().m_38703_(tradeOff);
            }
        });
    }

    private static void tickActivationLightning(ServerPlayer player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(cap -> {
            int strikesLeft = cap.getLightningStrikesRemaining();
            // With no strikes left nothing happens and the cooldown is left as it is.
            if (strikesLeft <= 0) return;

            int cooldown = cap.getLightningCooldownTicks();
            if (cooldown > 0) {
                cap.setLightningCooldownTicks(cooldown - 1);
                return;
            }

            ServerLevel level = player.m_284548_();
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            // If creating the bolt yields null, no bolt spawns but the strike is still counted
            // below.
            if (bolt != null) {
                bolt.m_6027_(player.m_20185_(), player.m_20186_(), player.m_20189_());
                bolt.m_20879_(player);
                level.m_7967_(bolt);
            }

            cap.setLightningStrikesRemaining(strikesLeft - 1);
            if (strikesLeft - 1 > 0) {
                cap.setLightningCooldownTicks(DivinePowerHelper.ACTIVATION_LIGHTNING_INTERVAL_TICKS);
            }
        });
    }

    private static void spawnDivineAura(ServerPlayer player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(cap -> {
            int remaining = cap.getAuraTicksRemaining();
            // The aura lasts as many ticks as the counter holds, spawning three particles on each
            // of those ticks.
            if (remaining <= 0) return;

            cap.setAuraTicksRemaining(remaining - 1);
            ServerLevel level = player.m_284548_();
            RandomSource rnd = level.m_213780_();

            for (int i = 0; i < 3; i++) {
                // The first draw, scaled by a full turn in radians, is an angle and the second,
                // scaled by 0.8, a radius around the player's position; the third draw, scaled by
                // 2.0, lifts each point above the player's base height.
                double angle = rnd.m_188500_() * 6.2831854820251465D;
                double radius = rnd.m_188500_() * 0.8D;
                double x = player.m_20185_() + Math.cos(angle) * radius;
                double z = player.m_20189_() + Math.sin(angle) * radius;
                double y = player.m_20186_() + rnd.m_188500_() * 2.0D;
                level.m_8767_(ParticleTypes.f_123799_, x, y, z, 1, 0.0D, 0.02D, 0.0D, 0.005D);
            }
        });
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // The attacker is the entity returned by m_7639_ on the damage source.
        Entity source = event.getSource().m_7639_();
        if (source instanceof Player player && DivinePowerHelper.hasDivinePower(player)) {
            // Offense scaling comes first, so the defender's reduction below applies to the scaled
            // amount: 4 damage between two powered players becomes 20, then 20 × 0.2 = 4.
            event.setAmount(event.getAmount() * DAMAGE_MULTIPLIER_OFFENSE);
        }

        LivingEntity hurt = event.getEntity();
        // Passenger-locked entities take no damage from the six barrier-wall types; the amount is
        // zeroed and the event cancelled.
        if (isBarrierWallSuffocation(event.getSource())
                && AbilityHandler.isPassengerLocked(hurt)) {
            event.setAmount(0.0F);
            event.setCanceled(true);
            return;
        }

        if (!(hurt instanceof Player player)) return;

        // Whitelist-protected passengers are immune to every damage type.
        if (AbilityHandler.isWhitelistPassengerProtected(player)) {
            event.setAmount(0.0F);
            event.setCanceled(true);
            return;
        }

        // With ability one active, every type except this one damage type is cancelled, and the
        // early return also skips the passive reduction, so that type lands at full amount.
        // Horizontal impulse is suppressed in both cases.
        if (DivinePowerHelper.isAbilityOneActive(player)) {
            if (!event.getSource().m_276093_(DamageTypes.f_268441_)) {
                event.setAmount(0.0f);
                event.setCanceled(true);
            }
            DivinePowerHelper.suppressHorizontalImpulse(player, true);
            return;
        }

        // The 0.2 reduction is also skipped for that same damage type.
        if (DivinePowerHelper.hasDivinePower(player) && !event.getSource().m_276093_(DamageTypes.f_268441_)) {
            event.setAmount(event.getAmount() * DAMAGE_MULTIPLIER_PASSIVE);
        }
    }

    /**
     * Runs at highest priority on the earlier attack event, so the same protections cancel the hit
     * before damage is computed or other listeners see it; onLivingHurt repeats them for hurt
     * events that still get through.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity living = event.getEntity();
        if (isBarrierWallSuffocation(event.getSource())
                && AbilityHandler.isPassengerLocked(living)) {
            event.setCanceled(true);
            return;
        }

        if (!(living instanceof Player player)) return;

        if (AbilityHandler.isWhitelistPassengerProtected(player)) {
            event.setCanceled(true);
            return;
        }

        if (!DivinePowerHelper.isAbilityOneActive(player)) return;

        if (!event.getSource().m_276093_(DamageTypes.f_268441_)) {
            event.setCanceled(true);
        }

        DivinePowerHelper.suppressHorizontalImpulse(player, true);
    }

    /**
     * These six damage type constants are treated as barrier-wall suffocation for passenger-locked
     * entities.
     */
    private static boolean isBarrierWallSuffocation(DamageSource source) {
        return source.m_276093_(DamageTypes.f_268612_)
                || source.m_276093_(DamageTypes.f_268613_)
                || source.m_276093_(DamageTypes.f_268546_)
                || source.m_276093_(DamageTypes.f_268722_)
                || source.m_276093_(DamageTypes.f_268631_)
                || source.m_276093_(DamageTypes.f_268468_);
    }

    @SubscribeEvent
    public static void onLivingKnockBack(LivingKnockBackEvent event) {
        // Knockback is cancelled only for players with ability one active, and their horizontal
        // impulse is suppressed as well.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!DivinePowerHelper.isAbilityOneActive(player)) return;

        event.setCanceled(true);
        DivinePowerHelper.suppressHorizontalImpulse(player, true);
    }

    private static void copyPower(IDivinePower from, IDivinePower to) {
        // A full NBT round trip, so every field the capability serializes is copied.
        to.deserializeNBT(from.serializeNBT());
    }

    /**
     * Incoming damage to powered players is scaled by 0.2 unless it is the exempt damage type;
     * damage dealt by powered players is scaled by 5.
     */
    private static final float DAMAGE_MULTIPLIER_PASSIVE = 0.2f;
    private static final float DAMAGE_MULTIPLIER_OFFENSE = 5f;
}
