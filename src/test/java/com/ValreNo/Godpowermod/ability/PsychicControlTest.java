/*
 * Drives the hero's control power (ABILITY_THREE, held) and kill charge (ABILITY_FOUR, held)
 * through static Host key presses, wheel notches, mouse moves and clicks. Each check reads the
 * result on the server: which entity the hero's capability holds, where mobs and lifted blocks
 * sit, their velocities, the explosions recorded on the level, and health. debris() finds lifted
 * blocks through BlockKineticHandler.isKineticDebris, and explosions() tells blasts apart by
 * power, 3.8F after fired debris and 3.5F after a thrown mob. A static listener records every
 * death so the kill test can check its damage type. Both held keys are released after each test.
 */
package com.ValreNo.Godpowermod.ability;

import static com.ValreNo.Godpowermod.ability.ToggleAbilitiesTest.power;
import static com.ValreNo.Godpowermod.ability.ToggleAbilitiesTest.superPower;
import static com.ValreNo.Godpowermod.client.ModKeyBindings.ABILITY_FOUR;
import static com.ValreNo.Godpowermod.client.ModKeyBindings.ABILITY_THREE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ValreNo.Godpowermod.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.Host;

/** Holding C (with clicks, the wheel and V) as the client's own super player, on the server. */
class PsychicControlTest {

    /**
     * Static, so the one listener below feeds a single list for every test instance. Nothing
     * clears it, so a test may only trust the newest entry.
     */
    private static final List<LivingDeathEvent> DEATHS = new ArrayList<>();

    static {
        // Registering in a static block adds the listener once per class load. Registering it per
        // instance would add one listener for each test method, and each death would then be
        // recorded several times.
        MinecraftForge.EVENT_BUS.addListener((LivingDeathEvent event) -> DEATHS.add(event));
    }

    private final Host host = new Host();
    private final ServerLevel level = host.overworld();
    private final ServerPlayer hero = host.login("Hero");

    @AfterEach
    void letGo() {
        Host.release(ABILITY_THREE);
        Host.release(ABILITY_FOUR);
        host.tick();
    }

    private void put(Block block, int x, int y, int z) {
        level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
    }

    /**
     * Lifted blocks are entities in the level. This keeps only those the handler marks as debris,
     * so counts and velocities leave out the hero and mobs.
     */
    private List<Entity> debris() {
        return level.entityList().stream().filter(BlockKineticHandler::isKineticDebris).toList();
    }

    /**
     * Takes the hypot of the differences on the two axes read here and ignores the third, so a
     * height difference does not change the orbit checks.
     */
    private double horizontalDistance(Entity entity) {
        return Math.hypot(entity.m_20185_() - hero.m_20185_(), entity.m_20189_() - hero.m_20189_());
    }

    /**
     * Compares with exact ==, so a caller must pass the same float value, for example 3.8F rather
     * than 3.8.
     */
    private List<Level.Explosion> explosions(float power) {
        return level.explosions.stream().filter(explosion -> explosion.power() == power).toList();
    }

    @Test
    void holdingCGrabsAMobHoldsItAtTheScrolledDistanceAndFlingsItOnRelease() {
        superPower(host, hero);
        Entity zombie = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 10.5);
        Host.press(ABILITY_THREE);
        host.tick();
        assertEquals(zombie.m_20148_(), power(hero).getControlledEntityUUID());
        // The zombie spawned at z 10.5 is expected at z 6.5 right after the grabbing tick, with
        // its y 0.975 below the hero's m_20299_(1) y.
        assertEquals(6.5, zombie.m_20189_(), 1e-6);
        assertEquals(hero.m_20299_(1).f_82480_ - 0.975, zombie.m_20186_(), 1e-6);
        // scroll returns true when the notch was used by the ability. One notch moves the held
        // zombie one block further out, from z 6.5 to z 7.5.
        assertTrue(Host.scroll(1));
        host.tick();
        assertEquals(7.5, zombie.m_20189_(), 1e-6);
        // Raising the mouse xpos by 1000 between two ticks is the flick. After the release the
        // zombie's x velocity is -6.0.
        Minecraft.m_91087_().f_91067_.xpos += 1000;
        host.tick();
        Host.release(ABILITY_THREE);
        host.tick();
        assertNull(power(hero).getControlledEntityUUID());
        assertEquals(-6.0, zombie.m_20184_().f_82479_, 1e-9);
    }

    @Test
    void aFlickWhileLookingStraightDownThrowsToTheSameSideAsALevelFlick() {
        superPower(host, hero);
        Entity zombie = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 10.5);
        Host.press(ABILITY_THREE);
        host.tick();
        // With pitch 90 the player looks straight down. The same +1000 flick must still give -6.0
        // in x, so the throw keeps the side it has on a level flick.
        Minecraft.m_91087_().f_91074_.setRot(0, 90);
        host.tick();
        Minecraft.m_91087_().f_91067_.xpos += 1000;
        host.tick();
        Host.release(ABILITY_THREE);
        host.tick();
        assertEquals(-6.0, zombie.m_20184_().f_82479_, 1e-9);
    }

    @Test
    void livingTargetsWithin64BeatItemsWithin15AndANearHeldItemIsPickedUp() {
        superPower(host, hero);
        // The zombie at z 66.5 and the item at z 20.5 are both expected to be out of reach, so the
        // first tick grabs nothing.
        host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 66.5);
        level.m_7967_(new ItemEntity(level, 0.5, 64, 20.5, new ItemStack(ModItems.WARDEN_HEART.get())));
        Host.press(ABILITY_THREE);
        host.tick();
        assertNull(power(hero).getControlledEntityUUID());

        // With the key still down, a later tick grabs without a new press. Here the zombie at z
        // 30.5 is taken rather than the closer item at z 12.5.
        ItemEntity item = new ItemEntity(level, 0.5, 64, 12.5, new ItemStack(ModItems.STAR_HEART.get()));
        level.m_7967_(item);
        Entity zombie = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 30.5);
        host.tick();
        assertEquals(zombie.m_20148_(), power(hero).getControlledEntityUUID());
        // Once the held zombie is gone, two ticks are enough for control to move to the item.
        zombie.m_146870_();
        host.tick(2);
        assertEquals(item.m_20148_(), power(hero).getControlledEntityUUID());

        // Looking 45 degrees down and scrolling four notches in brings the item close. It is then
        // picked up into the main hand, and control ends.
        hero.setRot(0, 45);
        for (int i = 0; i < 4; i++) {
            Host.scroll(-1);
        }
        host.tick();
        assertTrue(item.m_213877_());
        assertEquals(ModItems.STAR_HEART.get(), hero.m_21205_().m_41720_());
        assertNull(power(hero).getControlledEntityUUID());

        // The key is still pressed, yet a new zombie in front is not grabbed after the pickup.
        hero.setRot(0, 0);
        host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 10.5);
        host.tick();
        assertNull(power(hero).getControlledEntityUUID());
    }

    @Test
    void aBlockClusterStopsAtUnbreakableBlocksAndAt64AndHoversAhead() {
        superPower(host, hero);
        // The three touching stones at (0,65,30), (1,65,30) and (0,65,31) are expected to lift as
        // three debris. The other placed blocks stay, including the stone at z 33, which has a gap
        // at z 32.
        put(Blocks.STONE, 0, 65, 30);
        put(Blocks.STONE, 1, 65, 30);
        put(Blocks.STONE, 0, 65, 31);
        put(Blocks.f_50752_, 0, 66, 30);
        put(Blocks.WATER, 0, 64, 30);
        put(Blocks.BARRIER, -1, 65, 30);
        put(Blocks.f_50142_, 1, 65, 31);
        put(Blocks.STONE, 0, 65, 33);
        Host.press(ABILITY_THREE);
        host.tick();
        assertEquals(3, debris().size());
        assertTrue(level.m_8055_(new BlockPos(1, 65, 30)).m_60795_());
        assertTrue(level.m_8055_(new BlockPos(0, 66, 30)).m_60713_(Blocks.f_50752_));
        // After 150 ticks every piece must be close to a point 10 along z from the hero's
        // m_20299_(1) position.
        host.tick(150);
        Vec3 hover = hero.m_20299_(1).m_82520_(0, 0, 10);
        debris().forEach(block -> assertTrue(block.m_20182_().m_82557_(hover) < 5.3));

        // Putting STAR_HEART in the main hand drops all debris and ends the hold.
        hero.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ModItems.STAR_HEART.get()));
        host.tick();
        assertTrue(debris().isEmpty());
        assertFalse(power(hero).isHoldingControl());

        hero.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // The loop fills a 5×5×5 cube of 125 stones. i % 5 - 2 gives x from -2 to 2, i / 5 % 5 +
        // 63 gives y from 63 to 67, and i / 25 - 12 gives z from -12 to -8. The hero then turns
        // with yaw 180 to face them, and only 64 lift, which caps the cluster.
        for (int i = 0; i < 125; i++) {
            put(Blocks.STONE, i % 5 - 2, i / 5 % 5 + 63, i / 25 - 12);
        }
        hero.setRot(180, 0);
        host.tick();
        List<Entity> cube = debris();
        assertEquals(64, cube.size());
        Minecraft.m_91087_().f_91067_.xpos += 1000;
        host.tick();
        Host.release(ABILITY_THREE);
        host.tick();
        // Every cube piece takes the same -6.0 x flick as a single mob, within 0.2.
        cube.forEach(block -> assertEquals(-6.0, block.m_20184_().f_82479_, 0.2));
    }

    @Test
    void heldDebrisOrbitsAfter320TicksAndBurstsAsATangentialNova() {
        superPower(host, hero);
        put(Blocks.STONE, 0, 65, 15);
        put(Blocks.STONE, 0, 66, 15);
        Host.press(ABILITY_THREE);
        // After 319 ticks the two pieces are still hovering: more than 8 away horizontally and
        // moving slower than 1e-3. Tick 320 sets them moving, and 150 ticks later they are
        // circling within 6.
        host.tick(319);
        debris().forEach(block -> assertTrue(horizontalDistance(block) > 8 && block.m_20184_().m_82553_() < 1e-3));
        host.tick();
        debris().forEach(block -> assertTrue(block.m_20184_().m_82553_() > 0.1));
        host.tick(150);
        debris().forEach(block -> assertTrue(horizontalDistance(block) < 6));
        // The right click launches both pieces at speed 3.5 with no y part. Their velocity has a
        // zero dot product with their offset from the hero, so they fly sideways to it.
        assertTrue(host.clickMouse(false));
        assertEquals(2, debris().size());
        for (Entity block : debris()) {
            Vec3 velocity = block.m_20184_();
            assertEquals(3.5, velocity.m_82553_(), 1e-9);
            assertEquals(0.0, velocity.f_82480_);
            assertEquals(0.0, velocity.m_82526_(block.m_20182_().m_82546_(hero.m_20182_())), 1e-9);
        }
    }

    @Test
    void leftClickFiresTheDebrisWhichExplodesOnTheMobAndLocksGrabbingUntilCIsLetGo() {
        superPower(host, hero);
        put(Blocks.STONE, 0, 65, 15);
        Host.press(ABILITY_THREE);
        host.tick();
        // The zombie spawns after the grab. 60 ticks pass before the left click, which fires the
        // one piece at 3.5 along z.
        LivingEntity zombie = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 30.5);
        host.tick(60);
        assertTrue(host.clickMouse(true));
        assertEquals(3.5, debris().get(0).m_20184_().f_82481_, 1e-9);
        host.tick(10);
        // Within 10 ticks there is exactly one 3.8F blast, and the zombie falls from 20 to 15.
        assertEquals(1, explosions(3.8F).size());
        assertEquals(15.0F, zombie.m_21223_());
        assertNull(power(hero).getControlledEntityUUID());

        // Control does not grab again until the key is released and pressed again. The new press
        // then takes the zombie.
        Host.release(ABILITY_THREE);
        host.tick();
        Host.press(ABILITY_THREE);
        host.tick();
        assertEquals(zombie.m_20148_(), power(hero).getControlledEntityUUID());
    }

    @Test
    void withoutDebrisTheHeldMobFliesAsAPsychicShotAndExplodesOnImpact() {
        superPower(host, hero);
        put(Blocks.STONE, 0, 64, 20);
        put(Blocks.STONE, 0, 65, 20);
        Entity zombie = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 8.5);
        LivingEntity behindTheWall = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 30.5);
        Host.press(ABILITY_THREE);
        host.tick();
        // With no debris, the held zombie itself is fired at 3.0 along z. It blows up at power 3.5
        // on the two-stone wall at z 20 and is removed, so the zombie behind the wall at z 30.5
        // lives.
        assertTrue(host.clickMouse(true));
        assertEquals(3.0, zombie.m_20184_().f_82481_, 1e-9);
        host.tick(10);
        assertEquals(1, explosions(3.5F).size());
        assertTrue(zombie.m_213877_());
        assertTrue(behindTheWall.m_6084_());
    }

    @Test
    void rightClickFusesTheFrontClusterIntoOneComet() {
        superPower(host, hero);
        put(Blocks.STONE, 0, 64, 15);
        put(Blocks.STONE, 0, 65, 15);
        put(Blocks.STONE, 0, 66, 15);
        Host.press(ABILITY_THREE);
        host.tick();
        LivingEntity hit = host.spawn(level, EntityType.ZOMBIE, 0.0, 64, 30.5);
        LivingEntity near = host.spawn(level, EntityType.ZOMBIE, 2.5, 64, 30.5);
        LivingEntity far = host.spawn(level, EntityType.ZOMBIE, 5.0, 64, 30.5);
        host.tick(60);
        // This is the mean of the three piece positions. The right click must pull every piece to
        // it, within squared distance 1e-4 by m_82557_.
        Vec3 mean = debris().stream().map(Entity::m_20182_).reduce(Vec3.f_82478_, Vec3::m_82549_).m_82490_(1 / 3.0);
        assertTrue(host.clickMouse(false));
        debris().forEach(block -> assertTrue(block.m_20182_().m_82557_(mean) < 1e-4));
        host.tick(10);
        // Only one explosion happens, with power 6.5 plus 0.18 for each fused block: 6.5 + 3 ×
        // 0.18 = 7.04. The zombies at x 0.0 and x 2.5 both end at 5.0, and the one at x 5.0 keeps
        // 20.
        assertEquals(List.of(6.5F + 3 * 0.18F), level.explosions.stream().map(Level.Explosion::power).toList());
        assertEquals(List.of(5.0F, 5.0F, 20.0F), List.of(hit.m_21223_(), near.m_21223_(), far.m_21223_()));
        assertTrue(debris().isEmpty());
    }

    @Test
    void holdingVFor60TicksKillsTheHeldMobByCausalWitherAtFourHealthASecond() {
        superPower(host, hero);
        LivingEntity zombie = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 10.5);
        Host.press(ABILITY_THREE);
        host.tick();
        // The mob lives through 59 ticks of V and dies on the 60th. Meanwhile the hero goes from
        // 20 to 12 and then to 8, which is 4 for every 20 ticks held: ticks 20 and 40, then 60.
        Host.press(ABILITY_FOUR);
        host.tick(59);
        assertTrue(zombie.m_6084_());
        assertEquals(12.0F, hero.m_21223_());
        host.tick();
        assertFalse(zombie.m_6084_());
        // DEATHS is never cleared, so only its last entry belongs to this test.
        assertTrue(DEATHS.get(DEATHS.size() - 1).getSource().m_276093_(AbilityHandler.CAUSAL_WITHER));
        assertEquals(8.0F, hero.m_21223_());
        assertNull(power(hero).getControlledEntityUUID());
    }

    @Test
    void theKillChargeNeedsControlResetsOnReleaseAndCanBurnOutTheUser() {
        superPower(host, hero);
        // 25 ticks of V with nothing held cost the hero nothing. With the zombie held, 30 ticks
        // cost 4 at tick 20. After the release resets the charge, 40 more ticks cost 8 at ticks 20
        // and 40, leaving 8. Neither hold reaches 60, so the zombie lives.
        Host.press(ABILITY_FOUR);
        host.tick(25);
        assertEquals(20.0F, hero.m_21223_());
        Host.release(ABILITY_FOUR);
        LivingEntity zombie = host.spawn(level, EntityType.ZOMBIE, 0.5, 64, 10.5);
        Host.press(ABILITY_THREE);
        host.tick();
        Host.press(ABILITY_FOUR);
        host.tick(30);
        Host.release(ABILITY_FOUR);
        host.tick();
        Host.press(ABILITY_FOUR);
        host.tick(40);
        assertTrue(zombie.m_6084_());
        assertEquals(8.0F, hero.m_21223_());
        // After m_21153_(4.0F), 20 more ticks bring the second hold to 60. The expected result is
        // a dying hero and a zombie still alive.
        hero.m_21153_(4.0F);
        host.tick(20);
        assertTrue(hero.m_21224_());
        assertTrue(zombie.m_6084_());
    }
}
