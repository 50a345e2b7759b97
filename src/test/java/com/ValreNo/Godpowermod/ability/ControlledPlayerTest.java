/*
 * Checks, on the server, what happens when one player's control power (ABILITY_THREE) grabs
 * another player. A held player is stripped of its own actions and powers, and a player with
 * Ability One active cannot be taken. Each test makes its own Host with two logins and a zombie,
 * and grabVictim empowers both players and presses the key. The grab itself lands on a later
 * host.tick(). Which entity is held is read from the hero's divine-power capability through
 * ToggleAbilitiesTest.power.
 */
package com.ValreNo.Godpowermod.ability;

import static com.ValreNo.Godpowermod.ability.ToggleAbilitiesTest.power;
import static com.ValreNo.Godpowermod.ability.ToggleAbilitiesTest.superPower;
import static com.ValreNo.Godpowermod.client.ModKeyBindings.ABILITY_THREE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ValreNo.Godpowermod.ModItems;
import com.ValreNo.Godpowermod.capability.IDivinePower;
import com.ValreNo.Godpowermod.network.packet.PsychicControlHoldPacket;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** A player held by the client's own player's Ability Three, and one whose wither shield keeps it from being grabbed. */
class ControlledPlayerTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own Host, level,
     * logins and zombie.
     */
    private final Host host = new Host();
    private final ServerLevel level = host.overworld();
    private final ServerPlayer hero = host.login("Hero");
    private final ServerPlayer victim = host.login("Victim");
    private final LivingEntity zombie = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 14.5);

    @AfterEach
    void letGo() {
        // Host.press and Host.release are static, so a key left down here would still be down in
        // the next test; the tick sends the release to the server.
        Host.release(ABILITY_THREE);
        host.tick();
    }

    /**
     * Only presses the key, without ticking, so each caller chooses what to do before the grabbing
     * tick, such as toggling an ability or charging a kill. superPower has already run its own 100
     * ticks by then.
     */
    private void grabVictim() {
        superPower(host, hero, victim);
        victim.m_6034_(0.5, 64, 8.5);
        Host.press(ABILITY_THREE);
    }

    @Test
    void aControlledPlayerLosesItsJumpsAndItemUseAndItsBarrier() {
        grabVictim();
        // Asked for before the grabbing tick, yet Ability Six is expected to be off once the
        // victim is held.
        AbilityHandler.toggleAbilitySix(victim);
        host.tick();
        assertEquals(victim.m_20148_(), power(hero).getControlledEntityUUID());
        assertFalse(power(victim).isAbilitySixActive());
        // The velocity set here is expected back unchanged after m_6135_, which is how this test
        // checks that the held player gains no jump.
        victim.m_20334_(0.2, 0, -0.1);
        victim.m_6135_();
        assertEquals(List.of(0.2, 0.0, -0.1), List.of(victim.m_20184_().f_82479_, victim.m_20184_().f_82480_,
                victim.m_20184_().f_82481_));
        // Using the item must come back FAIL, and the m_6672_ call that follows must still leave
        // m_6117_ false.
        victim.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.WARDEN_HEART.get()));
        assertEquals(InteractionResult.FAIL, host.useItem(victim, InteractionHand.MAIN_HAND));
        victim.m_6672_(InteractionHand.MAIN_HAND);
        assertFalse(victim.m_6117_());
    }

    @Test
    void aControlledPlayerCannotTossAttackClickOrInteract() {
        grabVictim();
        host.tick();
        // post returns true only when a listener cancelled the event, so each true means the held
        // victim's toss, attack or click was blocked.
        assertTrue(MinecraftForge.EVENT_BUS.post(new ItemTossEvent(
                new ItemEntity(level, 0.5, 64, 8.5, new ItemStack(ModItems.STAR_HEART.get())), victim)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(victim, zombie)));
        // A hit sourced from the victim is made directly, not through the event, and still must
        // leave the zombie at 20.0F.
        zombie.m_6469_(level.damageSources().source(DamageTypes.PLAYER_ATTACK, victim), 5);
        assertEquals(20.0F, zombie.m_21223_());
        BlockPos pos = new BlockPos(0, 63, 9);
        List<PlayerInteractEvent> clicks = List.of(new PlayerInteractEvent.LeftClickBlock(victim, pos, Direction.UP),
                new PlayerInteractEvent.RightClickBlock(victim, InteractionHand.MAIN_HAND, pos,
                        new BlockHitResult(victim.m_20182_(), Direction.UP, pos, false)),
                new PlayerInteractEvent.EntityInteract(victim, InteractionHand.MAIN_HAND, zombie));
        // Left click on a block, right click on a block and interacting with an entity must each
        // be cancelled, and each must also carry FAIL as its cancellation result.
        for (PlayerInteractEvent click : clicks) {
            assertTrue(MinecraftForge.EVENT_BUS.post(click));
            assertEquals(InteractionResult.FAIL, click.getCancellationResult());
        }
    }

    @Test
    void aControlledPlayersControlAndChargeAreStrippedAndItsAbilitiesRefused() {
        grabVictim();
        IDivinePower held = power(victim);
        // These calls run before the grabbing tick, so five onKillHold calls still count up to 5.
        // The tick that grabs the victim then resets the charge to 0 and clears any target it was
        // holding.
        AbilityHandler.onControlHold(victim);
        for (int i = 0; i < 5; i++) {
            AbilityHandler.onKillHold(victim);
        }
        assertEquals(5, held.getKillChargeTicks());
        host.tick();
        assertEquals(0, held.getKillChargeTicks());
        assertNull(held.getControlledEntityUUID());
        assertFalse(AbilityHandler.isEntityControlled(zombie.m_20148_()));

        // Once held, the direct toggles are refused. The hold packet is then handled with a
        // PLAY_TO_SERVER context whose sender is the victim, as if it came from the victim's
        // client, and it is refused too.
        AbilityHandler.toggleAbilityOne(victim);
        AbilityHandler.toggleAbilityTwo(victim);
        AbilityHandler.toggleAbilitySix(victim);
        assertFalse(held.isAbilityOneActive() || held.isAbilityTwoActive() || held.isAbilitySixActive());
        PsychicControlHoldPacket.handle(new PsychicControlHoldPacket(),
                () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, victim));
        assertFalse(held.isHoldingControl() || AbilityHandler.isEntityControlled(zombie.m_20148_()));
    }

    @Test
    void aPlayerWithAbilityOneCannotBeGrabbed() {
        grabVictim();
        // With Ability One switched on before the grabbing tick, the hero's control passes over
        // the victim and takes the zombie instead, and the victim keeps Ability One.
        AbilityHandler.toggleAbilityOne(victim);
        host.tick();
        assertEquals(zombie.m_20148_(), power(hero).getControlledEntityUUID());
        assertTrue(power(victim).isAbilityOneActive());
    }
}
