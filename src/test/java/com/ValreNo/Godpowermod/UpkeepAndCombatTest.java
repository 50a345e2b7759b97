/*
 * Tests what each player tick does to flight and reach for players with and without power, and the
 * cost of keeping ability one on. It also tests how divine power scales the damage a player deals
 * and takes.
 */
package com.ValreNo.Godpowermod;

import static com.ValreNo.Godpowermod.HeartsTest.entityReach;
import static com.ValreNo.Godpowermod.HeartsTest.power;
import static com.ValreNo.Godpowermod.HeartsTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ValreNo.Godpowermod.client.ModKeyBindings;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Power upkeep each player tick, and divine damage dealt and taken. */
class UpkeepAndCombatTest {

    private final Host host = new Host();
    /**
     * The overworld's damage sources, used to build attacks with a chosen attacker.
     */
    private final DamageSources sources = host.overworld().damageSources();

    @Test
    void superPlayerKeepsFlightAndReachAndPaysForAbilityOne() {
        ServerPlayer player = host.login("Keeper");
        use(host, player, ModItems.SUPER_HEART_OF_A_STAR);
        host.tick(100);
        // Flight is switched off first, so the assertion after the press shows it restored.
        player.m_150110_().f_35936_ = false;
        HeartsTest.press(host, ModKeyBindings.ABILITY_ONE);
        assertTrue(power(player).isAbilityOneActive());
        assertTrue(player.m_150110_().f_35936_);
        assertEquals(5.5, entityReach(player));

        float exhaustion = player.m_36324_().getExhaustion();
        player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 100, 0));
        player.m_20334_(1.0, 0.0, 0.0);
        host.tick(10);
        // Ten ticks with ability one on add 1.0 exhaustion, within 1e-4.
        assertEquals(1.0F, player.m_36324_().getExhaustion() - exhaustion, 1.0E-4F);
        // The x speed set to 1.0 before the ticks is expected to be 0.45 after them, and the
        // 100-tick f_19600_ effect is already gone.
        assertEquals(0.45, player.m_20184_().f_82479_, 1.0E-9);
        assertFalse(player.m_21023_(MobEffects.f_19600_));
    }

    @Test
    void withoutPowerFlightAndReachGoUnlessCreativeOrSpectator() {
        ServerPlayer walker = host.login("Walker");
        ServerPlayer builder = host.login("Builder");
        ServerPlayer ghost = host.login("Ghost");
        ServerPlayer fallen = host.login("Fallen");
        builder.m_143403_(GameType.CREATIVE);
        ghost.m_143403_(GameType.SPECTATOR);
        use(host, fallen, ModItems.SUPER_HEART_OF_A_STAR);
        host.tick(100);
        // Fallen's capability is overwritten with powerless Walker's data, so Fallen keeps its
        // flight and reach but no longer has power.
        Host.load(fallen, Host.save(walker));
        walker.m_150110_().f_35936_ = true;
        walker.m_150110_().f_35935_ = true;
        // One tick strips Walker's f_35936_ and f_35935_, and Fallen's flight and extra reach.
        host.tick();
        assertFalse(walker.m_150110_().f_35936_ || walker.m_150110_().f_35935_);
        assertFalse(fallen.m_150110_().f_35936_);
        assertEquals(3.0, entityReach(fallen));
        // Creative and spectator players keep f_35936_.
        assertTrue(builder.m_150110_().f_35936_ && ghost.m_150110_().f_35936_);
    }

    @Test
    void divinePlayerDealsFiveTimesAndTakesAFifthExceptF268441() {
        ServerPlayer player = host.login("Fighter");
        use(host, player, ModItems.STAR_HEART);
        host.tick(100);
        Monster zombie = host.spawn(host.overworld(), EntityType.ZOMBIE, 2, 64, 0);
        // A zombie starts at 20 health; 2 damage from the divine player becomes 10, which leaves
        // 10.
        zombie.m_6469_(sources.source(DamageTypes.PLAYER_ATTACK, player), 2.0F);
        assertEquals(10.0F, zombie.m_21223_());
        zombie.m_6469_(sources.source(DamageTypes.PLAYER_ATTACK, host.login("Plain")), 2.0F);
        // A plain player's 2 damage is not scaled: health goes from 10 to 8.
        assertEquals(8.0F, zombie.m_21223_());
        player.m_6469_(sources.source(DamageTypes.MOB_ATTACK, zombie), 10.0F);
        // 10 mob damage is cut to a fifth, 2, so health drops from 20 to 18.
        assertEquals(18.0F, player.m_21223_());
        player.m_6469_(player.m_269291_().m_269064_(), 10.0F);
        // The m_269064_ source is not reduced: the full 10 takes health from 18 to 8.
        assertEquals(8.0F, player.m_21223_());
    }
}
