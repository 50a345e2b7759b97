/*
 * Tests, on the test Host, how a player's divine power and the client's view of it change across
 * death, respawn, return from the End, logout and login, dimension changes and tracking. Each test
 * grants power by right-clicking a heart and ticking 100 ticks. It then drives abilities by key
 * presses, channel sends or direct packet handling. Assertions read the capability, the fireproof
 * item drops, ClientAbilityState, and the classes of the packets on each player's connection in
 * send order.
 */
package com.ValreNo.Godpowermod;

import static com.ValreNo.Godpowermod.HeartsTest.entityReach;
import static com.ValreNo.Godpowermod.HeartsTest.power;
import static com.ValreNo.Godpowermod.HeartsTest.press;
import static com.ValreNo.Godpowermod.HeartsTest.use;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ValreNo.Godpowermod.ability.AbilityType;
import com.ValreNo.Godpowermod.client.ClientAbilityState;
import com.ValreNo.Godpowermod.client.ModKeyBindings;
import com.ValreNo.Godpowermod.network.ModNetwork;
import com.ValreNo.Godpowermod.network.packet.AbilityActivatePacket;
import com.ValreNo.Godpowermod.network.packet.AbilitySixStateSyncPacket;
import com.ValreNo.Godpowermod.network.packet.AbilityStateSyncPacket;
import com.ValreNo.Godpowermod.network.packet.AddWhitelistPacket;
import com.ValreNo.Godpowermod.network.packet.PowerStateSyncPacket;
import com.ValreNo.Godpowermod.network.packet.UpdateBarrierRadiusPacket;
import com.ValreNo.Godpowermod.network.packet.WhitelistSyncPacket;

import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;

import standin.Host;

/** Death, respawn and return from the End; the client told on login, respawn, travel and tracking. */
class DeathAndSyncTest {

    /**
     * The expected order of the four sync packets; the tests compare whole lists, so both order
     * and length matter.
     */
    private static final List<Class<?>> FULL_SYNC = List.of(AbilityStateSyncPacket.class,
            AbilitySixStateSyncPacket.class, PowerStateSyncPacket.class, WhitelistSyncPacket.class);

    /**
     * JUnit makes a new instance for each test method, so each test gets its own Host and worlds.
     */
    private final Host host = new Host();
    private final Item star = ModItems.STAR_HEART.get();
    private final Item superStar = ModItems.SUPER_HEART_OF_A_STAR.get();

    /** The items lying in the overworld as fireproof (invulnerable) item entities. */
    private List<Item> drops() {
        return host.overworld().entityList().stream()
                .filter(entity -> entity instanceof ItemEntity && entity.m_20147_())
                .map(entity -> ((ItemEntity) entity).m_32055_().m_41720_()).toList();
    }

    private static List<Class<?>> sent(ServerPlayer player) {
        // The classes of everything sent on the player's f_8906_ connection, in send order.
        return player.f_8906_.sent.stream().<Class<?>>map(Object::getClass).toList();
    }

    private static void kill(ServerPlayer player) {
        // Deals 1000 damage from the player's own m_269064_ source; in the first test this death
        // produces the burnout message, while a GENERIC source in the second test does not.
        player.m_6469_(player.m_269291_().m_269064_(), 1000.0F);
    }

    /** The delivery of a packet from the sender's own client (not the test's client). */
    private static Supplier<NetworkEvent.Context> from(ServerPlayer sender) {
        return () -> new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @Test
    void superPlayerBurnsOutDropsEveryHeartAndRespawnsWithoutPower() {
        ServerPlayer hero = host.login("Hero");
        use(host, hero, ModItems.SUPER_HEART_OF_A_STAR);
        // HeartsTest shows power arriving on the 100th tick, so 100 ticks complete the heart.
        host.tick(100);
        ModNetwork.CHANNEL.sendToServer(new AddWhitelistPacket("Bob"));
        press(host, ModKeyBindings.ABILITY_ONE);
        Inventory inventory = hero.m_150109_();
        // Places a star heart in f_35974_ slot 5, a super heart in f_35975_ slot 0 and a star
        // heart in f_35976_ slot 0, so the drops show that every stored heart is thrown out.
        inventory.f_35974_.set(5, new ItemStack(star));
        inventory.f_35975_.set(0, new ItemStack(superStar));
        inventory.f_35976_.set(0, new ItemStack(star));
        kill(hero);

        assertEquals("§c[ Hero ] 燃尽了。§r", hero.m_21231_().m_19293_().getString());
        // Two star hearts and the stored super heart, plus one more super heart for the player's
        // own tier.
        assertEquals(List.of(star, star, superStar, superStar), drops());
        assertTrue(inventory.f_35975_.get(0).m_41619_());
        assertFalse(power(hero).isAbilityOneActive() || power(hero).hasSuperPower());
        assertEquals(0, power(hero).getAuraTicksRemaining());
        assertFalse(ClientAbilityState.isLocalAbilityOneActive() || ClientAbilityState.hasSuperPower());
        // The f_35936_ flag, which the power turns on, is cleared on death.
        assertFalse(hero.m_150110_().f_35936_);

        ServerPlayer reborn = host.respawn(hero);
        assertFalse(power(reborn).hasSuperPower() || power(reborn).hasBasicPower());
        // The whitelist outlives death even though the power is gone.
        assertEquals(List.of("Bob"), power(reborn).getShieldWhitelist());
        assertEquals(FULL_SYNC, sent(reborn));
        // Back to 3.0 from the 5.5 that a super player has.
        assertEquals(3.0, entityReach(reborn));
    }

    @Test
    void deathDropsTheHeartOfItsTierAndOnlySuperBurnoutGetsItsMessage() {
        ServerPlayer basic = host.login("Basic");
        ServerPlayer plain = host.login("Plain");
        ServerPlayer ascended = host.login("Ascended");
        use(host, basic, ModItems.STAR_HEART);
        use(host, ascended, ModItems.SUPER_HEART_OF_A_STAR);
        host.tick(100);
        // Plain has no power but carries a super heart, so its only drop is that heart.
        plain.m_150109_().f_35974_.set(3, new ItemStack(superStar));

        kill(basic);
        assertEquals(List.of(star), drops());
        kill(plain);
        assertEquals(List.of(star, superStar), drops());
        // A GENERIC source instead of kill(), showing that a super player killed this way gets no
        // burnout message.
        ascended.m_6469_(host.overworld().damageSources().source(DamageTypes.GENERIC, null), 1000.0F);
        assertEquals(List.of(star, superStar, superStar), drops());
        // Basic died by kill() but has no super power, so it also gets no burnout text.
        for (ServerPlayer dead : List.of(basic, ascended)) {
            assertFalse(dead.m_21231_().m_19293_().getString().contains("燃尽"));
        }
    }

    @Test
    void returnFromTheEndKeepsEverythingAndTellsTheClientUntilLogout() {
        ServerPlayer traveller = host.login("Traveller");
        use(host, traveller, ModItems.SUPER_HEART_OF_A_STAR);
        host.tick(100);
        press(host, ModKeyBindings.ABILITY_ONE);
        // returnFromEnd yields a new player object, which is checked in place of the old one.
        ServerPlayer back = host.returnFromEnd(traveller);
        assertTrue(power(back).hasSuperPower() && power(back).isAbilityOneActive());
        // Six packets go out: the first two match the start of FULL_SYNC and the next four are the
        // whole of FULL_SYNC, so the two ability-state packets are sent twice.
        assertEquals(FULL_SYNC, sent(back).subList(2, 6));
        assertEquals(FULL_SYNC.subList(0, 2), sent(back).subList(0, 2));
        assertTrue(back.m_150110_().f_35936_);
        assertEquals(5.5, entityReach(back));
        host.logout(back);
        // Logout switches ability one off on the server and in ClientAbilityState for this
        // player's UUID.
        assertFalse(power(back).isAbilityOneActive() || ClientAbilityState.isAbilityOneActive(back.m_20148_()));
    }

    @Test
    void loginSwitchesAbilityTwoOffAndSendsTheSavedStateWhichLogoutReleased() {
        ServerPlayer sleeper = host.login("Sleeper");
        use(host, sleeper, ModItems.SUPER_HEART_OF_A_STAR);
        host.tick(100);
        ModNetwork.CHANNEL.sendToServer(new UpdateBarrierRadiusPacket(4.0F));
        // Ability two turns m_5833_ on, which is checked before the snapshot is taken.
        press(host, ModKeyBindings.ABILITY_TWO);
        assertTrue(sleeper.m_5833_());
        CompoundTag saved = Host.save(sleeper);
        // Changes made after the save; logging in from saved must not show them.
        ModNetwork.CHANNEL.sendToServer(new UpdateBarrierRadiusPacket(5.0F));
        ModNetwork.CHANNEL.sendToServer(new AddWhitelistPacket("Bob"));
        host.logout(sleeper);
        assertFalse(power(sleeper).isAbilityTwoActive() || sleeper.m_5833_());

        ServerPlayer back = host.login("Sleeper", saved);
        // Ability two was saved as active, yet login switches it off.
        assertFalse(power(back).isAbilityTwoActive());
        assertEquals(FULL_SYNC, sent(back));
        // The client gets the saved radius of 4.0 and an empty whitelist, not the later 5.0 and
        // Bob.
        assertEquals(4.0F, ClientAbilityState.getLocalBarrierRadius());
        assertEquals(List.of(), ClientAbilityState.getShieldWhitelist());
        assertTrue(back.m_150110_().f_35936_);
        assertEquals(5.5, entityReach(back));
    }

    @Test
    void trackerLearnsAbilityOneAndSixOnTrackingAndOnDimensionChange() {
        host.login("Watcher");
        ServerPlayer subject = host.login("Subject");
        UUID id = subject.m_20148_();
        use(host, subject, ModItems.SUPER_HEART_OF_A_STAR);
        host.tick(100);
        // Subject moves to levels.get(1), which leaves Watcher as the overworld's only player.
        host.changeDimension(subject, host.server.levels.get(1));
        AbilityActivatePacket.handle(new AbilityActivatePacket(AbilityType.ABILITY_ONE), from(subject));
        UpdateBarrierRadiusPacket.handle(new UpdateBarrierRadiusPacket(4.0F), from(subject));
        // Nothing has told the client about Subject's ability one yet.
        assertFalse(ClientAbilityState.isAbilityOneActive(id));

        // get(0) is Watcher, so Watcher starts tracking Subject, and the tracking sync delivers
        // ability one and radius 4.0.
        host.startTracking(host.overworld().m_6907_().get(0), subject);
        assertTrue(ClientAbilityState.isAbilityOneActive(id));
        assertEquals(4.0F, ClientAbilityState.getBarrierRadius(id));

        // A second activation packet; after the move back, the client shows ability one as off.
        AbilityActivatePacket.handle(new AbilityActivatePacket(AbilityType.ABILITY_ONE), from(subject));
        // The flight flag is cleared so that the dimension change must restore it.
        subject.m_150110_().f_35936_ = false;
        host.changeDimension(subject, host.overworld());
        assertFalse(ClientAbilityState.isAbilityOneActive(id));
        assertTrue(subject.m_150110_().f_35936_);
    }
}
