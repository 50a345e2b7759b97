/*
 * Checks the toggled abilities of an empowered player on the server. Ability One is a shield that
 * pushes, blocks damage and caps speed; Two is a timed spectator mode; Five is night vision; Six
 * clears a sphere and acts as a barrier. Also checks how the toggles shut each other out. Every
 * key goes through tap, which presses and releases with a tick after each. The static helpers
 * power and superPower are also used by the other ability tests.
 */
package com.ValreNo.Godpowermod.ability;

import static com.ValreNo.Godpowermod.client.ModKeyBindings.ABILITY_FIVE;
import static com.ValreNo.Godpowermod.client.ModKeyBindings.ABILITY_ONE;
import static com.ValreNo.Godpowermod.client.ModKeyBindings.ABILITY_SIX;
import static com.ValreNo.Godpowermod.client.ModKeyBindings.ABILITY_THREE;
import static com.ValreNo.Godpowermod.client.ModKeyBindings.ABILITY_TWO;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ValreNo.Godpowermod.ModItems;
import com.ValreNo.Godpowermod.capability.IDivinePower;
import com.ValreNo.Godpowermod.capability.ModCapabilities;
import com.ValreNo.Godpowermod.network.ModNetwork;
import com.ValreNo.Godpowermod.network.packet.AddWhitelistPacket;

import net.minecraft.client.KeyMapping;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The toggled abilities (keys Z, X, N, M) of the client's own super player, on the server. */
class ToggleAbilitiesTest {

    private final Host host = new Host();
    private final ServerLevel level = host.overworld();
    private final ServerPlayer hero = host.login("Hero");

    /**
     * orElseThrow fails the calling test at once when the capability is missing, instead of
     * returning something empty.
     */
    static IDivinePower power(ServerPlayer player) {
        return player.getCapability(ModCapabilities.DIVINE_POWER).resolve().orElseThrow();
    }

    /** Each player holds a Super Heart of a Star until it is used up. */
    static void superPower(Host host, ServerPlayer... players) {
        for (ServerPlayer player : players) {
            // Each player is given SUPER_HEART_OF_A_STAR and uses it in the main hand, one after
            // another.
            player.m_150109_().f_35974_.set(0, new ItemStack(ModItems.SUPER_HEART_OF_A_STAR.get()));
            host.useItem(player, InteractionHand.MAIN_HAND);
        }
        // One 100-tick wait follows all the uses, so every player passed gets the same settling
        // time before the caller goes on.
        host.tick(100);
    }

    /**
     * The first tick sends the press and the second sends the release. Without the release tick,
     * the next tap of the same key would not count as a new press.
     */
    private void tap(KeyMapping key) {
        Host.press(key);
        host.tick();
        Host.release(key);
        host.tick();
    }

    private static double horizontalSpeed(Entity entity) {
        return Math.hypot(entity.m_20184_().f_82479_, entity.m_20184_().f_82481_);
    }

    @Test
    void abilityOnePushesNeighboursAwayAndClearsEffects() {
        superPower(host, hero);
        Entity zombie = host.spawn(level, EntityType.ZOMBIE, 2.5, 64, 0.5);
        hero.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, 2));
        tap(ABILITY_ONE);
        assertTrue(power(hero).isAbilityOneActive());
        // The zombie at x 2.5 is pushed with x velocity 2.5 and no z part, which is straight out
        // along x.
        assertEquals(2.5, zombie.m_20184_().f_82479_, 1e-9);
        assertEquals(0.0, zombie.m_20184_().f_82481_, 1e-9);
        assertFalse(hero.m_21023_(MobEffects.f_19600_));
    }

    @Test
    void abilityOneCancelsDamageAndKnockbackButTheExemptTypeAndCapsSpeed() {
        superPower(host, hero);
        tap(ABILITY_ONE);
        Entity zombie = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 20.5);
        // A mob attack of 10 leaves the hero at 20.0. The m_147240_ call that follows leaves a
        // velocity of zero length.
        hero.m_6469_(level.damageSources().source(DamageTypes.MOB_ATTACK, zombie), 10);
        assertEquals(20.0F, hero.m_21223_());
        hero.m_20334_(0.3, 0, 0);
        hero.m_147240_(2, 0, -1);
        assertEquals(0.0, hero.m_20184_().m_82553_());

        // A velocity of (3, 0, 4) has a horizontal speed of 5. After one tick it is capped to
        // 0.45, or to 1.05 once f_35935_ is set.
        hero.m_20334_(3, 0, 4);
        host.tick();
        assertEquals(0.45, horizontalSpeed(hero), 1e-9);
        hero.m_150110_().f_35935_ = true;
        hero.m_20334_(3, 0, 4);
        host.tick();
        assertEquals(1.05, horizontalSpeed(hero), 1e-9);

        // The f_268441_ type still hurts: 4 damage takes 20 to 16. After that hit, the same (3, 0,
        // 4) velocity ends the tick with no horizontal speed.
        hero.m_6469_(level.damageSources().source(DamageTypes.f_268441_, null), 4);
        assertEquals(16.0F, hero.m_21223_());
        hero.m_20334_(3, 0, 4);
        host.tick();
        assertEquals(0.0, horizontalSpeed(hero));
    }

    @Test
    void abilityTwoIsSpectatorFor1200TicksThenSurvivalWithFlight() {
        superPower(host, hero);
        tap(ABILITY_TWO);
        assertEquals(GameType.SPECTATOR, hero.gameMode());
        // The tap's two ticks plus 1197 make 1199 ticks, and the ability is still active. Tick
        // 1200 switches back to SURVIVAL, ends Ability Two and leaves f_35936_ set.
        host.tick(1197);
        assertTrue(power(hero).isAbilityTwoActive());
        host.tick();
        assertEquals(GameType.SURVIVAL, hero.gameMode());
        assertFalse(power(hero).isAbilityTwoActive());
        assertTrue(hero.m_150110_().f_35936_);
    }

    @Test
    void abilityFiveKeepsNightVisionUntilPressedAgain() {
        superPower(host, hero);
        tap(ABILITY_FIVE);
        host.tick(400);
        assertTrue(hero.m_21023_(MobEffects.f_19611_));
        tap(ABILITY_FIVE);
        assertFalse(hero.m_21023_(MobEffects.f_19611_));
    }

    @Test
    void abilitySixClearsTheSphereButBedrockAndThrowsMobsOut() {
        superPower(host, hero);
        // The positions 3 blocks out lie inside the sphere and the one at z 8 lies outside it.
        // Stone and water inside are cleared, the block at the position named bedrock stays, and
        // the outside stone stays.
        BlockPos inside = new BlockPos(3, 65, 0);
        BlockPos water = new BlockPos(0, 64, 3);
        BlockPos bedrock = new BlockPos(-3, 65, 0);
        BlockPos outside = new BlockPos(0, 65, 8);
        level.m_7731_(inside, Blocks.STONE.m_49966_(), 3);
        level.m_7731_(water, Blocks.WATER.m_49966_(), 3);
        level.m_7731_(bedrock, Blocks.f_50752_.m_49966_(), 3);
        level.m_7731_(outside, Blocks.STONE.m_49966_(), 3);
        Entity zombie = host.spawn(level, EntityType.ZOMBIE, 3.5, 64, 0.5);
        Entity arrow = host.spawn(level, EntityType.ARROW, 0.5, 64.75, -3.5);
        tap(ABILITY_SIX);
        assertTrue(power(hero).isAbilitySixActive());
        assertTrue(level.m_8055_(inside).m_60795_());
        assertTrue(level.m_8055_(water).m_60795_());
        assertTrue(level.m_8055_(bedrock).m_60713_(Blocks.f_50752_));
        assertTrue(level.m_8055_(outside).m_60713_(Blocks.STONE));
        // The zombie at x 3.5 is thrown with x velocity 3.0 and y velocity 0.35. The arrow at z
        // -3.5 gets -3.0 in z, so throws point away from the hero.
        assertEquals(3.0, zombie.m_20184_().f_82479_, 0.01);
        assertEquals(0.35, zombie.m_20184_().f_82480_, 1e-9);
        assertEquals(-3.0, arrow.m_20184_().f_82481_, 0.01);
    }

    @Test
    void barrierSparesWhitelistedPlayersOwnPetsAndCalmAnimalsAndScrollsItsRadius() {
        superPower(host, hero);
        ServerPlayer friend = host.login("Friend");
        ServerPlayer stranger = host.login("Stranger");
        friend.m_6034_(6.5, 64, 0.5);
        stranger.m_6034_(-5.5, 64, 0.5);
        TamableAnimal pet = host.spawn(level, EntityType.WOLF, 0.5, 64, 6.5);
        TamableAnimal stray = host.spawn(level, EntityType.WOLF, 0.5, 64, -5.5);
        Entity pig = host.spawn(level, EntityType.PIG, -3.5, 64, 0.5);
        pet.m_21816_(hero.m_20148_());
        pet.m_21561_(true);
        stray.m_21561_(true);
        // The whitelist entry is sent as "fRIEND" but the player logged in as "Friend" is spared,
        // so name matching ignores letter case.
        ModNetwork.CHANNEL.sendToServer(new AddWhitelistPacket("fRIEND"));
        tap(ABILITY_SIX);

        // The friend and the hero's own pet both end at 6.3 and not moving, and the pig is not
        // moved at all. The stray tamed wolf is thrown out at -3.0 in z, and the stranger's x
        // stays -5.5.
        assertEquals(6.3, friend.m_20185_(), 1e-9);
        assertEquals(6.3, pet.m_20189_(), 1e-9);
        assertEquals(0.0, pet.m_20184_().m_82553_());
        assertEquals(0.0, pig.m_20184_().m_82553_());
        assertEquals(-5.5, stranger.m_20185_());
        assertEquals(-3.0, stray.m_20184_().f_82481_, 0.05);
        // The same f_268612_ hit of 5 leaves the friend at 20 and takes the stranger to 15.
        friend.m_6469_(level.damageSources().source(DamageTypes.f_268612_, null), 5);
        stranger.m_6469_(level.damageSources().source(DamageTypes.f_268612_, null), 5);
        assertEquals(20.0F, friend.m_21223_());
        assertEquals(15.0F, stranger.m_21223_());

        // One notch up takes the radius from 6.5 to 7.0, so a notch is 0.5. Nine notches down from
        // 6.5 would give 2.0, yet the radius stops at 2.5. At 2.5, the stone put back at x 3
        // survives a tick.
        assertTrue(Host.scroll(1));
        assertEquals(7.0F, power(hero).getBarrierRadius());
        Host.scroll(-1);
        assertEquals(6.5F, power(hero).getBarrierRadius());
        for (int i = 0; i < 9; i++) {
            Host.scroll(-1);
        }
        assertEquals(2.5F, power(hero).getBarrierRadius());
        level.m_7731_(new BlockPos(3, 65, 0), Blocks.STONE.m_49966_(), 3);
        host.tick();
        assertTrue(level.m_8055_(new BlockPos(3, 65, 0)).m_60713_(Blocks.STONE));
        // Logging out turns Ability Six off.
        host.logout(hero);
        assertFalse(power(hero).isAbilitySixActive());
    }

    @Test
    void togglesExcludeEachOtherAndNeedSuperPower() {
        // Without super power neither toggle takes.
        tap(ABILITY_ONE);
        tap(ABILITY_SIX);
        assertFalse(power(hero).isAbilityOneActive() || power(hero).isAbilitySixActive());
        superPower(host, hero);

        // Two is refused while One is on, and the mode stays SURVIVAL. Six turns One off and One
        // turns Six off. Two turns Six off, and while Two runs One is refused. Six then ends Two
        // back in SURVIVAL and comes on itself.
        tap(ABILITY_ONE);
        tap(ABILITY_TWO);
        assertEquals(GameType.SURVIVAL, hero.gameMode());
        tap(ABILITY_SIX);
        assertFalse(power(hero).isAbilityOneActive());
        tap(ABILITY_ONE);
        assertTrue(power(hero).isAbilityOneActive());
        assertFalse(power(hero).isAbilitySixActive());
        tap(ABILITY_ONE);
        tap(ABILITY_SIX);
        tap(ABILITY_TWO);
        assertFalse(power(hero).isAbilitySixActive());
        tap(ABILITY_ONE);
        assertFalse(power(hero).isAbilityOneActive());
        tap(ABILITY_SIX);
        assertEquals(GameType.SURVIVAL, hero.gameMode());
        assertTrue(power(hero).isAbilitySixActive());
        tap(ABILITY_SIX);

        // Taking Two while holding a zombie drops it, and it stays dropped on the next tick even
        // with ABILITY_THREE still down. The second tap of Two brings back SURVIVAL.
        Entity zombie = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 10.5);
        Host.press(ABILITY_THREE);
        host.tick();
        assertEquals(zombie.m_20148_(), power(hero).getControlledEntityUUID());
        tap(ABILITY_TWO);
        assertNull(power(hero).getControlledEntityUUID());
        host.tick();
        assertNull(power(hero).getControlledEntityUUID());
        tap(ABILITY_TWO);
        assertEquals(GameType.SURVIVAL, hero.gameMode());
        Host.release(ABILITY_THREE);
        host.tick();
    }
}
