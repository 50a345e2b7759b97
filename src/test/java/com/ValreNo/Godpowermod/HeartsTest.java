/*
 * Tests the heart items. The Warden Heart is checked as a mob drop and a food. The Star and Super
 * Star Hearts grant basic or super power on the 100th tick of use and are refused across tiers.
 * Its static helpers, shared with the other test classes, read the capability, put a fresh heart
 * in hand and right-click it, tap a key for one tick, and read entity reach.
 */
package com.ValreNo.Godpowermod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ValreNo.Godpowermod.capability.IDivinePower;
import com.ValreNo.Godpowermod.capability.ModCapabilities;
import com.ValreNo.Godpowermod.client.ClientAbilityState;
import com.ValreNo.Godpowermod.network.packet.PowerStateSyncPacket;
import com.ValreNo.Godpowermod.network.packet.WhitelistSyncPacket;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

import standin.Host;

/** The Warden Heart dropped and eaten; Star and Super Star Hearts held for power, or refused. */
class HeartsTest {

    private final Host host = new Host();
    private final ServerLevel level = host.overworld();

    static IDivinePower power(ServerPlayer player) {
        // resolve().orElseThrow() fails the calling test at once when the capability is missing.
        return player.getCapability(ModCapabilities.DIVINE_POWER).resolve().orElseThrow();
    }

    /** Puts a new stack of the item in the main hand and right-clicks it. */
    static ItemStack use(Host host, ServerPlayer player, RegistryObject<Item> item) {
        // A new stack on each call; the caller keeps it to see whether the use consumed it.
        ItemStack stack = new ItemStack(item.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        host.useItem(player, InteractionHand.MAIN_HAND);
        return stack;
    }

    /** The client presses the key for one tick, then lets it go. */
    static void press(Host host, KeyMapping key) {
        // Press, tick, release, tick: the key reads as down for exactly one tick, and the release
        // is handled before the method returns.
        Host.press(key);
        host.tick();
        Host.release(key);
        host.tick();
    }

    static double entityReach(ServerPlayer player) {
        return player.m_21051_(ForgeMod.ENTITY_REACH.get()).m_22135_();
    }

    @Test
    void wardenDropsItsHeartAndEatingItGivesTwoEffects() {
        ServerPlayer player = host.login("Eater");
        Monster warden = host.spawn(level, EntityType.f_217015_, 3, 64, 0);
        // 100 damage credited to the player kills the warden, so it drops its heart.
        warden.m_6469_(level.damageSources().source(DamageTypes.PLAYER_ATTACK, player), 100.0F);
        ItemEntity drop = (ItemEntity) level.entityList().stream().filter(ItemEntity.class::isInstance).findFirst()
                .orElseThrow();
        // m_6123_ hands the drop to the player, and the test then finds it in the main hand.
        drop.m_6123_(player);
        ItemStack heart = player.m_21205_();
        assertEquals(ModItems.WARDEN_HEART.get(), heart.m_41720_());
        Item.Properties properties = heart.m_41720_().properties();
        FoodProperties food = properties.food();
        // Stack size 16, rare, nutrition 4 and saturation modifier 0.3.
        assertEquals(List.of(16, Rarity.RARE, 4, 0.3F),
                List.of(properties.maxStackSize(), properties.rarity(), food.nutrition(), food.saturationModifier()));

        host.useItem(player, InteractionHand.MAIN_HAND);
        // 32 ticks of use finish eating it.
        host.tick(32);
        assertTrue(heart.m_41619_());
        // Amplifier 0 for f_216964_; amplifier 2 for f_19600_, lasting 72000 ticks, which at 20
        // ticks a second is one hour.
        assertEquals(0, player.m_21124_(MobEffects.f_216964_).m_19564_());
        assertEquals(2, player.m_21124_(MobEffects.f_19600_).m_19564_());
        assertEquals(72_000, player.m_21124_(MobEffects.f_19600_).m_19557_());
    }

    @Test
    void starHeartHeld100TicksGivesBasicPowerAuraAndFiveBolts() {
        ServerPlayer player = host.login("Holder");
        ItemStack heart = use(host, player, ModItems.STAR_HEART);
        // m_41790_ reads true as soon as use starts.
        assertTrue(heart.m_41790_());
        assertEquals(List.of(ChatFormatting.AQUA), ((MutableComponent) heart.m_41786_()).formats());
        // After 99 ticks there is no power; the 100th tick grants it.
        host.tick(99);
        assertFalse(power(player).hasBasicPower());
        host.tick();
        assertTrue(power(player).hasBasicPower());
        assertTrue(player.m_150110_().f_35936_);
        assertTrue(heart.m_41619_());
        // Three particles on the tick of the grant; 250 ticks later the total is 600, all of one
        // type.
        assertEquals(3, level.particles.size());

        host.tick(250);
        assertEquals(600, level.particles.size());
        assertTrue(level.particles.stream().allMatch(particle -> particle.type() == ParticleTypes.f_123799_));
        List<LightningBolt> bolts = level.entityList().stream().filter(LightningBolt.class::isInstance)
                .map(LightningBolt.class::cast).toList();
        assertEquals(5, bolts.size());
        for (int i = 0; i < 5; i++) {
            assertEquals(player, bolts.get(i).m_147158_());
            // Ages of 251, 230, 209, 188 and 167 mean one bolt every 21 ticks, and each bolt's
            // m_147158_ is the player.
            assertEquals(251 - 21 * i, bolts.get(i).f_19797_);
        }
    }

    @Test
    void superHeartAddsReachOnceAndTellsTheClient() {
        ServerPlayer player = host.login("Ascender");
        assertFalse(ClientAbilityState.hasSuperPower());
        // Cleared after login, so only the packets caused by using the heart are counted.
        player.f_8906_.sent.clear();
        ItemStack heart = use(host, player, ModItems.SUPER_HEART_OF_A_STAR);
        assertTrue(heart.m_41790_());
        host.tick(100);
        assertTrue(power(player).hasSuperPower());
        assertTrue(heart.m_41619_());
        assertTrue(ClientAbilityState.hasSuperPower());
        // A power sync and then a whitelist sync, and nothing else.
        assertEquals(List.of(PowerStateSyncPacket.class, WhitelistSyncPacket.class),
                player.f_8906_.sent.stream().map(Object::getClass).toList());

        host.tick(300);
        // 300 more ticks leave entity reach at 5.5 and block reach at 7.0, so the bonus is not
        // added again each tick.
        assertEquals(5.5, entityReach(player));
        assertEquals(7.0, player.m_21051_(ForgeMod.BLOCK_REACH.get()).m_22135_());
        assertEquals(600, level.particles.size());
    }

    @Test
    void heartIsKeptWhenRefusedOrUsedInCreative() {
        ServerPlayer basic = host.login("Basic");
        ServerPlayer ascended = host.login("Ascended");
        ServerPlayer builder = host.login("Builder");
        builder.m_143403_(GameType.CREATIVE);
        use(host, basic, ModItems.STAR_HEART);
        use(host, ascended, ModItems.SUPER_HEART_OF_A_STAR);
        // Builder is in creative mode: it still gains power but keeps its one heart.
        ItemStack kept = use(host, builder, ModItems.STAR_HEART);
        host.tick(100);
        assertTrue(power(builder).hasBasicPower());
        assertEquals(1, kept.m_41613_());

        for (ServerPlayer player : List.of(basic, ascended)) {
            for (RegistryObject<Item> item : List.of(ModItems.STAR_HEART, ModItems.SUPER_HEART_OF_A_STAR)) {
                // Every heart is refused: the count stays at 1 and m_6117_ is false, so no use
                // starts.
                assertEquals(1, use(host, player, item).m_41613_());
                assertFalse(player.m_6117_());
            }
        }
        host.tick(100);
        assertTrue(power(basic).hasBasicPower() && !power(basic).hasSuperPower());
        assertTrue(power(ascended).hasSuperPower() && !power(ascended).hasBasicPower());
        // Each player had both hearts refused, but only the other tier's heart wrote an action-bar
        // message; a same-tier refusal is silent.
        assertEquals(List.of("message.godpowermod.super_heart.blocked_by_basic"),
                basic.actionBar.stream().map(Component::getString).toList());
        assertEquals(List.of("message.godpowermod.star_heart.blocked_by_super"),
                ascended.actionBar.stream().map(Component::getString).toList());
    }
}
