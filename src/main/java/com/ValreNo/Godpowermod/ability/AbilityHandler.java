/*
 * Runs the server side of the DIVINE_POWER capability's powers: key and command toggles,
 * telekinetic grabs, the charged kill, thrown entity shots and the ability-six barrier. The toggle
 * methods keep abilities one, two and six from overlapping, and they push the states of one and
 * six to the client through ModNetwork. tickAbilities then runs each active effect once per player
 * tick. A grab is recorded twice, as a UUID in the controller's capability and as an entry in the
 * static CONTROLLED_TO_CONTROLLER map, and that map decides which players are sealed. Fired
 * entities carry a tag and a velocity kept in persistent data, and tickPsychicEntityShots advances
 * them at both phases of the level tick.
 */
package com.ValreNo.Godpowermod.ability;

import com.ValreNo.Godpowermod.capability.DivinePowerHelper;
import com.ValreNo.Godpowermod.capability.DivinePowerImpl;
import com.ValreNo.Godpowermod.capability.IDivinePower;
import com.ValreNo.Godpowermod.capability.ModCapabilities;
import com.ValreNo.Godpowermod.network.ModNetwork;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.StreamSupport;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.PartEntity;
import net.minecraftforge.event.TickEvent;

/**
 * Server-side god ability behavior.
 *
 * Keys/commands toggle power state; {@link #tickAbilities} applies the live
 * gameplay each server tick.
 */
public final class AbilityHandler {

    /** 60 seconds at 20 TPS. */
    public static final int ABILITY_TWO_DURATION_TICKS = 1200;
    /** 3 seconds at 20 TPS. */
    public static final int KILL_CHARGE_TICKS = 60;
    /** Holding the kill charge deals 4 HP every second. */
    public static final int KILL_HOLD_DAMAGE_INTERVAL_TICKS = 20;
    /**
     * Subtracted from the holder's health every KILL_HOLD_DAMAGE_INTERVAL_TICKS of charge. A full
     * 60-tick charge costs it at charges 20, 40 and 60, so the kill costs 12 HP in all.
     */
    public static final float KILL_HOLD_SELF_DAMAGE = 4.0F;
    /**
     * Length of the look ray in rayTraceEntity. The fallback item scan in findPsychicTarget uses
     * its own 15-block reach.
     */
    public static final double CONTROL_RAY_RANGE = 64.0;
    /**
     * Added or subtracted once per onControlDistanceChange call. Only the sign of the scroll delta
     * is used, not its size.
     */
    public static final double CONTROL_DISTANCE_STEP = 1.0;
    /**
     * Looked up in the level's damage-type registry in executeCausalKill each time a causal kill
     * runs.
     */
    public static final ResourceKey<DamageType> CAUSAL_WITHER =
            ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("godpowermod", "causal_wither"));
    /**
     * Amount by which the holder's bounding box is grown on every side to find the entities that
     * ability one pushes.
     */
    private static final double KNOCKBACK_RANGE = 2.5;
    /**
     * Length of the push vector ability one gives each nearby entity.
     */
    private static final double KNOCKBACK_STRENGTH = 2.5;
    /**
     * Length of the push vector for hostile entities inside the barrier. The vertical part is
     * later raised to at least 0.35.
     */
    private static final double BARRIER_KNOCKBACK_STRENGTH = 3.0;
    /**
     * Gap between the locking shell and the inner edge of the locking band, in both
     * isPassengerLocked and lockWhitelistPassengers.
     */
    private static final float BARRIER_RADIUS_STEP = 0.5F;
    /** Passengers press on the shell from roughly this many blocks inside it. */
    private static final double BARRIER_SHELL_INSET = 1.2;
    /**
     * Largest length of a release fling vector. Longer vectors are scaled down to this length with
     * their direction kept.
     */
    private static final double MAX_PSYCHIC_THROW_SPEED = 6.0;
    /** Controlled items are picked up once within this distance of the player. */
    private static final double PSYCHIC_ITEM_AUTO_PICKUP_RANGE = 2.0;
    /**
     * Marks an entity as an in-flight shot. Tagged entities are skipped by targeting, by release
     * flings and by the item scan.
     */
    public static final String PSYCHIC_SHOT_TAG = "GodPowerPsychicShot";
    /**
     * Blocks moved per tick by a fired entity, since tickPsychicShotStart moves the entity by the
     * stashed vector.
     */
    public static final double PSYCHIC_SHOT_SPEED = 3.0;
    /**
     * Explosion power passed to the level explosion when a shot hits something.
     */
    public static final float PSYCHIC_SHOT_EXPLOSION = 3.5F;
    /** Shots slower than this squared speed are not moved or checked for hits. */
    private static final double PSYCHIC_SHOT_DETONATE_SQR = 0.05;
    /** Shot velocity is stashed in persistent data between ticks. */
    private static final String PSYCHIC_VEL_X = "GodPowerPsychicVelX";
    /**
     * Y and Z pair with PSYCHIC_VEL_X. Only the X key is tested to decide whether a stash exists.
     */
    private static final String PSYCHIC_VEL_Y = "GodPowerPsychicVelY";
    private static final String PSYCHIC_VEL_Z = "GodPowerPsychicVelZ";

    /**
     * Maps a controlled entity's UUID to the UUID of the player controlling it, shared by all
     * players and levels. lockTarget is the only writer. Entries are removed by lockTarget for the
     * old target, by fireControlledEntityShot, by clearPsychicControl and by clearControlState.
     * isEntityControlled looks only at the keys.
     */
    private static final Map<UUID, UUID> CONTROLLED_TO_CONTROLLER = new ConcurrentHashMap<>();

    /**
     * Every member is static, so the class is never instantiated.
     */
    private AbilityHandler() {
    }

    // ── Toggles ───────────────────────────────────────────────────────────────

    public static void toggleAbilityOne(ServerPlayer player) {
        // A player held by someone else's telekinesis cannot change their own toggles.
        if (isPlayerControlled(player)) {
            return;
        }
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            // Ability one cannot be switched either way while ability two is running.
            if (power.isAbilityTwoActive()) {
                return;
            }
            boolean next = !power.isAbilityOneActive();
            // Turning ability one on forces ability six off and syncs that first, so the two
            // barriers are never both active.
            if (next && power.isAbilitySixActive()) {
                power.setAbilitySixActive(false);
                ModNetwork.syncAbilitySixState(player, false);
            }
            power.setAbilityOneActive(next);
            ModNetwork.syncAbilityOneState(player, next);
        });
    }

    public static void toggleAbilitySix(ServerPlayer player) {
        // Ability six needs the super power, unlike abilities one and two.
        if (!DivinePowerHelper.hasSuperPower(player) || isPlayerControlled(player)) {
            return;
        }
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            boolean next = !power.isAbilitySixActive();
            // Only switching six on clears the other two abilities. Switching it off leaves them
            // as they are.
            if (next) {
                if (power.isAbilityOneActive()) {
                    power.setAbilityOneActive(false);
                    ModNetwork.syncAbilityOneState(player, false);
                }
                if (power.isAbilityTwoActive()) {
                    deactivateAbilityTwo(player, power);
                }
            }
            power.setAbilitySixActive(next);
            ModNetwork.syncAbilitySixState(player, next);
        });
    }

    public static void toggleAbilityTwo(ServerPlayer player) {
        if (isPlayerControlled(player)) {
            return;
        }
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            // Ability one blocks ability two completely. An active ability six is switched off
            // instead.
            if (power.isAbilityOneActive()) {
                return;
            }
            if (power.isAbilityTwoActive()) {
                deactivateAbilityTwo(player, power);
            } else {
                if (power.isAbilitySixActive()) {
                    power.setAbilitySixActive(false);
                    ModNetwork.syncAbilitySixState(player, false);
                }
                // Any grab is dropped before spectator mode starts, so no entity is left locked in
                // the map while ability two runs.
                clearPsychicControl(player, power);
                activateAbilityTwo(player, power);
            }
        });
    }

    public static void toggleNightVision(ServerPlayer player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            boolean next = !power.isNightVisionActive();
            power.setNightVisionActive(next);
            // Removes the effect at once on switch-off. Without this it would only go on the next
            // tick, when tickNightVision sees the flag cleared.
            if (!next) {
                player.m_21195_(MobEffects.f_19611_);
            }
        });
    }

    // ── Telekinesis ───────────────────────────────────────────────────────────

    public static void onControlHold(ServerPlayer player) {
        // Without the super power the key does nothing, and even the holding flag stays unchanged.
        if (!DivinePowerHelper.hasSuperPower(player)) {
            return;
        }
        // When m_41619_ on the m_21205_ stack is false, any grab is released and no new one
        // starts. tickPsychicControl applies the same test every tick.
        if (!player.m_21205_().m_41619_()) {
            player.getCapability(ModCapabilities.DIVINE_POWER)
                    .ifPresent(power -> clearPsychicControl(player, power));
            return;
        }
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            if (power.isAbilityTwoActive()) {
                return;
            }
            // The holding flag is set before the gates below, so scrolling and kill-charging work
            // while the grab is locked or already has a target.
            power.setHoldingControl(true);
            // Each gate below means there is nothing new to grab: the grab is locked until
            // release, a block grab is in progress, or an entity is already held.
            if (power.isKineticLocked()) {
                return;
            }
            if (BlockKineticHandler.hasActiveKinetic(player.m_20148_())) {
                return;
            }
            if (power.getControlledEntityUUID() != null) {
                return;
            }
            // Entities take priority, and a block grab is tried only when no entity is found.
            Entity target = findPsychicTarget(player);
            if (target != null) {
                lockTarget(player, power, target);
            } else {
                BlockKineticHandler.tryStartKinetic(player, power);
            }
        });
    }

    public static void onControlRelease(ServerPlayer player) {
        onControlRelease(player, Vec3.f_82478_);
    }

    public static void onControlRelease(ServerPlayer player, Vec3 throwVelocity) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            // Every release clears the kinetic lock, so the next hold can grab again.
            power.setKineticLocked(false);
            if (BlockKineticHandler.hasActiveKinetic(player.m_20148_())) {
                // A block grab gets the capped fling. clearControlState is used here, so
                // BlockKineticHandler.clearFor is not called after releaseKinetic.
                Vec3 fling = sanitizeThrowVelocity(throwVelocity);
                BlockKineticHandler.releaseKinetic(player, fling);
                clearControlState(power);
                return;
            }
            // The target must be looked up before clearPsychicControl, because that call sets the
            // stored UUID to null.
            UUID targetId = power.getControlledEntityUUID();
            Entity target = findEntity(player.m_9236_(), targetId);
            clearPsychicControl(player, power);
            // Shots are never flung, because a fling would overwrite the velocity they are flying
            // with.
            if (target == null || !target.m_6084_() || target.m_19880_().contains(PSYCHIC_SHOT_TAG)) {
                return;
            }
            applyPsychicFling(target, throwVelocity);
        });
    }

    /** Launch the controlled entity as a psychic projectile. */
    public static boolean fireControlledEntityShot(ServerPlayer player) {
        // Returns true only when a live or item target was launched. With nothing held, a missing
        // or m_213877_ target, or any other entity type, it returns false and leaves the control
        // state as it is.
        return player.getCapability(ModCapabilities.DIVINE_POWER).map(power -> {
            UUID targetId = power.getControlledEntityUUID();
            if (targetId == null) {
                return false;
            }
            Entity target = findEntity(player.m_9236_(), targetId);
            if (target == null || target.m_213877_()) {
                return false;
            }
            if (!(target instanceof LivingEntity) && !(target instanceof ItemEntity)) {
                return false;
            }
            // Drops the grab without clearing holdingControl. The BlockKineticHandler lock is set
            // before launching, and the map entry is removed only if it points to this player.
            CONTROLLED_TO_CONTROLLER.remove(targetId, player.m_20148_());
            power.setControlledEntityUUID(null);
            BlockKineticHandler.lockKineticGrab(player);

            launchPsychicEntityShot(player, target);
            return true;
        }).orElse(false);
    }

    private static void launchPsychicEntityShot(ServerPlayer player, Entity target) {
        // The direction comes from the m_20252_ vector, passed through m_82541_ and scaled by
        // PSYCHIC_SHOT_SPEED.
        Vec3 velocity = player.m_20252_(1.0F).m_82541_().m_82490_(PSYCHIC_SHOT_SPEED);
        // Adds the tag only when it is missing, so firing twice does not stack it.
        if (!target.m_19880_().contains(PSYCHIC_SHOT_TAG)) {
            target.m_20049_(PSYCHIC_SHOT_TAG);
        }
        target.m_20242_(true);
        target.m_6853_(false);
        target.f_19789_ = 0.0F;
        if (target instanceof ItemEntity itemEntity) {
            itemEntity.m_32010_(Short.MAX_VALUE);
        }
        // Clears the same living-entity state that freezeEntity clears.
        if (target instanceof LivingEntity living) {
            living.m_6862_(false);
            living.f_20900_ = 0.0F;
            living.f_20902_ = 0.0F;
            living.f_20901_ = 0.0F;
        }
        // Stashed before it is applied, because tickPsychicShotStart reads the stash first and
        // prefers it over the entity's current motion.
        stashPsychicShotVelocity(target, velocity);
        target.m_20256_(velocity);
        target.f_19864_ = true;
        target.f_19812_ = true;
        // The motion packet goes out only on a ServerLevel, so watching clients see the launch at
        // once.
        if (target.m_9236_() instanceof ServerLevel sl) {
            sl.m_7726_().m_8394_(target, new ClientboundSetEntityMotionPacket(target));
        }
    }

    public static void tickPsychicEntityShots(ServerLevel level, TickEvent.Phase phase) {
        // The level's entities are copied into a list first, so detonations that remove entities
        // do not change the collection being looped over.
        for (Entity entity : StreamSupport.stream(level.m_8583_().spliterator(), false).toList()) {
            if (entity.m_213877_() || !entity.m_19880_().contains(PSYCHIC_SHOT_TAG)) {
                continue;
            }
            if (!(entity instanceof LivingEntity) && !(entity instanceof ItemEntity)) {
                continue;
            }
            // Phases other than START and END are ignored.
            if (phase == TickEvent.Phase.START) {
                tickPsychicShotStart(entity);
            } else if (phase == TickEvent.Phase.END) {
                tickPsychicShotEnd(entity);
            }
        }
    }

    private static void tickPsychicShotStart(Entity entity) {
        entity.m_20242_(true);
        entity.f_19789_ = 0.0F;

        Vec3 vel = entity.m_20184_();
        CompoundTag data = entity.getPersistentData();
        // The stashed vector overrides whatever motion the entity gained during its own tick.
        if (data.m_128441_(PSYCHIC_VEL_X)) {
            vel = new Vec3(
                    data.m_128459_(PSYCHIC_VEL_X),
                    data.m_128459_(PSYCHIC_VEL_Y),
                    data.m_128459_(PSYCHIC_VEL_Z));
            entity.m_20256_(vel);
        }
        // A stalled shot is neither moved nor checked for hits, so it hangs in place, still
        // tagged.
        if (vel.m_82556_() < PSYCHIC_SHOT_DETONATE_SQR) {
            return;
        }

        // Any hit except a friendly kinetic projectile stops the shot. A block hit and an entity
        // hit both count as non-MISS.
        HitResult hitResult = ProjectileUtil.m_278158_(entity,
                candidate -> !BlockKineticHandler.isFriendlyKineticProjectile(candidate));
        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            detonatePsychicEntityShot(entity, hitResult);
            return;
        }

        // The shot is moved by hand by its full velocity. The vector is then stashed and motion
        // set to zero, so the entity's own movement this tick adds nothing until the END phase
        // puts the vector back.
        Vec3 next = entity.m_20182_().m_82549_(vel);
        entity.m_6034_(next.f_82479_, next.f_82480_, next.f_82481_);
        entity.m_6853_(false);
        entity.f_19812_ = true;
        entity.f_19864_ = true;
        stashPsychicShotVelocity(entity, vel);
        entity.m_20256_(Vec3.f_82478_);
    }

    private static void tickPsychicShotEnd(Entity entity) {
        // Checked again because the START phase may have detonated the shot and removed its tag.
        if (entity.m_213877_() || !entity.m_19880_().contains(PSYCHIC_SHOT_TAG)) {
            return;
        }
        CompoundTag data = entity.getPersistentData();
        if (!data.m_128441_(PSYCHIC_VEL_X)) {
            return;
        }
        // Puts back the stashed vector zeroed in START, so the shot carries its motion between
        // ticks.
        Vec3 vel = new Vec3(
                data.m_128459_(PSYCHIC_VEL_X),
                data.m_128459_(PSYCHIC_VEL_Y),
                data.m_128459_(PSYCHIC_VEL_Z));
        if (vel.m_82556_() < PSYCHIC_SHOT_DETONATE_SQR) {
            return;
        }
        entity.m_20242_(true);
        entity.m_6853_(false);
        entity.m_20256_(vel);
        entity.f_19812_ = true;
        entity.f_19864_ = true;
    }

    private static void detonatePsychicEntityShot(Entity shot, HitResult hitResult) {
        Vec3 impact = hitResult.m_82450_();
        Level level = shot.m_9236_();
        // The explosion has power PSYCHIC_SHOT_EXPLOSION with TNT block interaction, centred on
        // the impact point, with the shot itself passed as the source.
        level.m_254849_(shot, impact.f_82479_, impact.f_82480_, impact.f_82481_, PSYCHIC_SHOT_EXPLOSION,
                Level.ExplosionInteraction.TNT);
        // The stash and tag are cleared before the branch, so a surviving player is no longer
        // treated as a shot on later ticks.
        clearPsychicShotVelocity(shot);
        shot.m_20137_(PSYCHIC_SHOT_TAG);
        // Players are kept, and have their m_20242_ flag and motion reset. Any other entity is
        // removed with m_146870_.
        if (shot instanceof Player) {
            shot.m_20242_(false);
            shot.m_20256_(Vec3.f_82478_);
        } else {
            shot.m_146870_();
        }
    }

    /**
     * Three double keys are written on each call. Their presence is what the tick methods use to
     * tell that a shot is in flight.
     */
    private static void stashPsychicShotVelocity(Entity entity, Vec3 velocity) {
        CompoundTag data = entity.getPersistentData();
        data.m_128347_(PSYCHIC_VEL_X, velocity.f_82479_);
        data.m_128347_(PSYCHIC_VEL_Y, velocity.f_82480_);
        data.m_128347_(PSYCHIC_VEL_Z, velocity.f_82481_);
    }

    private static void clearPsychicShotVelocity(Entity entity) {
        CompoundTag data = entity.getPersistentData();
        data.m_128473_(PSYCHIC_VEL_X);
        data.m_128473_(PSYCHIC_VEL_Y);
        data.m_128473_(PSYCHIC_VEL_Z);
    }

    private static void applyPsychicFling(Entity target, Vec3 throwVelocity) {
        Vec3 velocity = sanitizeThrowVelocity(throwVelocity);
        // A zero or near-zero release vector leaves the target where it is. Only the map entry and
        // control state were dropped earlier.
        if (velocity.m_82556_() < 1.0E-6) {
            return;
        }
        target.m_20256_(velocity);
        target.f_19864_ = true;
        target.f_19812_ = true;
        target.f_19789_ = 0.0F;
        if (target.m_9236_() instanceof ServerLevel sl) {
            sl.m_7726_().m_8394_(target, new ClientboundSetEntityMotionPacket(target));
        }
    }

    private static Vec3 sanitizeThrowVelocity(Vec3 raw) {
        // Null, NaN and near-zero lengths all become the zero vector. Callers treat zero as "no
        // fling".
        if (raw == null) {
            return Vec3.f_82478_;
        }
        double len = raw.m_82553_();
        if (Double.isNaN(len) || len < 1.0E-6) {
            return Vec3.f_82478_;
        }
        // Example: (8,0,6) has length 10, so it is scaled by 0.6 to (4.8,0,3.6), which has length
        // 6.
        if (len > MAX_PSYCHIC_THROW_SPEED) {
            return raw.m_82490_(MAX_PSYCHIC_THROW_SPEED / len);
        }
        return raw;
    }

    public static void onControlDistanceChange(ServerPlayer player, double scrollDelta) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            if (!power.isHoldingControl()) {
                return;
            }
            // A delta of exactly zero counts as a step inward, because only a positive delta moves
            // the target outward.
            double next = power.getControlDistance() + (scrollDelta > 0 ? CONTROL_DISTANCE_STEP : -CONTROL_DISTANCE_STEP);
            power.setControlDistance(next);
        });
    }

    public static void onKillHold(ServerPlayer player) {
        if (!DivinePowerHelper.hasSuperPower(player) || isPlayerControlled(player)) {
            return;
        }
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            if (power.isAbilityTwoActive()) {
                return;
            }
            UUID targetId = power.getControlledEntityUUID();
            // Charging without an entity held, or without the key held, resets the charge instead
            // of building it.
            if (targetId == null || !power.isHoldingControl()) {
                power.setKillChargeTicks(0);
                return;
            }
            Entity target = findEntity(player.m_9236_(), targetId);
            // A target that is missing or fails m_6084_ ends the grab rather than holding a charge
            // on nothing.
            if (target == null || !target.m_6084_()) {
                clearPsychicControl(player, power);
                return;
            }
            // One call adds one tick of charge. Example at 10 HP: charge 20 leaves 6, 40 leaves 2,
            // and at 60 health would reach -2, so the player dies and the kill does not run.
            int charge = power.getKillChargeTicks() + 1;
            power.setKillChargeTicks(charge);
            if (charge % KILL_HOLD_DAMAGE_INTERVAL_TICKS == 0) {
                applyKillHoldSelfDamage(player);
                // The return skips the kill when the charge damage itself killed the holder on the
                // same call that reached KILL_CHARGE_TICKS.
                if (!player.m_6084_() || player.m_21224_()) {
                    return;
                }
            }
            if (charge >= KILL_CHARGE_TICKS) {
                executeCausalKill(player, power, target);
            }
        });
    }

    /** Strips invulnerability flickers so hold-damage always lands (4 HP = 2 hearts). */
    private static void applyKillHoldSelfDamage(ServerPlayer player) {
        player.f_19802_ = 0;
        // Health is changed directly instead of through a damage event. When it reaches zero it is
        // set to 0 and m_6667_ is called with the source from m_269291_().m_269064_(). Otherwise
        // f_20917_ and f_20916_ are set to 10.
        float next = player.m_21223_() - KILL_HOLD_SELF_DAMAGE;
        if (next <= 0.0F) {
            player.m_21153_(0.0F);
            player.m_6667_(player.m_269291_().m_269064_());
        } else {
            player.m_21153_(next);
            player.f_20917_ = 10;
            player.f_20916_ = 10;
        }
    }

    public static void onKillRelease(ServerPlayer player) {
        // Only the charge resets. The grab and the holding flag stay.
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> power.setKillChargeTicks(0));
    }

    // ── Per-tick simulation ───────────────────────────────────────────────────

    public static void tickAbilities(ServerPlayer player) {
        // A controlled player is sealed again every tick and none of their own abilities run, so
        // nothing they switch on can last.
        if (isPlayerControlled(player)) {
            enforcePsychicVictimSeal(player);
            return;
        }
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            if (power.isAbilityOneActive()) {
                tickAbilityOne(player);
            }
            if (power.isAbilitySixActive()) {
                tickAbilitySix(player, power);
            }
            if (power.isAbilityTwoActive()) {
                tickAbilityTwo(player, power);
            }
            // A block grab takes priority over an entity grab. Neither runs unless the control key
            // is held.
            if (power.isHoldingControl() && BlockKineticHandler.hasActiveKinetic(player.m_20148_())) {
                BlockKineticHandler.tickKineticFor(player, power);
            } else if (power.isHoldingControl() && power.getControlledEntityUUID() != null) {
                tickPsychicControl(player, power);
            }
            // Runs even when every ability is off, so a leftover effect is removed once the flag
            // clears.
            tickNightVision(player, power);
        });
    }

    public static boolean isEntityControlled(UUID entityId) {
        // A player counts as controlled while any entry uses them as a key, whoever the controller
        // is.
        return CONTROLLED_TO_CONTROLLER.containsKey(entityId);
    }

    public static boolean isPlayerControlled(Player player) {
        return isEntityControlled(player.m_20148_());
    }

    /**
     * Can be called from outside to leave spectator mode, restoring survival and flight through
     * deactivateAbilityTwo.
     */
    public static void forceDeactivateAbilityTwo(ServerPlayer player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            if (power.isAbilityTwoActive()) {
                deactivateAbilityTwo(player, power);
            }
        });
    }

    /**
     * Switches both barrier abilities off and syncs each one that was on.
     */
    public static void forceDeactivateBarrierAbilities(ServerPlayer player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            if (power.isAbilityOneActive()) {
                power.setAbilityOneActive(false);
                ModNetwork.syncAbilityOneState(player, false);
            }
            if (power.isAbilitySixActive()) {
                power.setAbilitySixActive(false);
                ModNetwork.syncAbilitySixState(player, false);
            }
        });
    }

    /**
     * Clears capability flags only. It sends nothing to the client and does not change game mode,
     * even if ability two was active.
     */
    public static void resetToggleAbilities(IDivinePower power) {
        power.setAbilityOneActive(false);
        power.setAbilitySixActive(false);
        power.setAbilityTwoActive(false);
        power.setAbilityTwoTicksRemaining(0);
        power.setNightVisionActive(false);
        clearControlState(power);
    }

    /**
     * Syncs abilities one and six as off. Ability two and night vision are reset without a sync of
     * their own.
     */
    public static void resetToggleAbilities(ServerPlayer player, IDivinePower power) {
        resetToggleAbilities(power);
        ModNetwork.syncAbilityOneState(player, false);
        ModNetwork.syncAbilitySixState(player, false);
    }

    public static void clearAllControlFor(ServerPlayer player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> clearPsychicControl(player, power));
    }

    private static void lockTarget(ServerPlayer player, IDivinePower power, Entity target) {
        // This repeats the immunity test, because a player can switch ability one on between the
        // ray trace and the grab.
        if (target instanceof Player victim && DivinePowerHelper.isAbilityOneActive(victim)) {
            return;
        }
        UUID previous = power.getControlledEntityUUID();
        if (previous != null) {
            // The old target's entry is removed whatever controller it maps to, and then the new
            // entry is written.
            CONTROLLED_TO_CONTROLLER.remove(previous);
        }
        power.setControlledEntityUUID(target.m_20148_());
        CONTROLLED_TO_CONTROLLER.put(target.m_20148_(), player.m_20148_());
        // A grabbed player is sealed at once, without waiting for their next tick.
        if (target instanceof ServerPlayer serverVictim) {
            enforcePsychicVictimSeal(serverVictim);
        }
    }

    /** Strips a controlled player's active abilities, kill charge, and own psychic control. */
    public static void enforcePsychicVictimSeal(ServerPlayer victim) {
        victim.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            if (power.isAbilityOneActive()) {
                power.setAbilityOneActive(false);
                ModNetwork.syncAbilityOneState(victim, false);
            }
            if (power.isAbilitySixActive()) {
                power.setAbilitySixActive(false);
                ModNetwork.syncAbilitySixState(victim, false);
            }
            if (power.isAbilityTwoActive()) {
                deactivateAbilityTwo(victim, power);
            }
            power.setKillChargeTicks(0);
            // The victim's own grab, whether of an entity or of blocks, is dropped only when their
            // holding flag is set.
            if (power.isHoldingControl()) {
                clearPsychicControl(victim, power);
            }
        });
    }

    private static void clearPsychicControl(ServerPlayer player, IDivinePower power) {
        // Block grabs are cleared first. The two-argument remove then deletes the entry only if it
        // points to this player. clearControlState afterwards removes the key in any case.
        BlockKineticHandler.clearFor(player);
        UUID controlled = power.getControlledEntityUUID();
        if (controlled != null) {
            CONTROLLED_TO_CONTROLLER.remove(controlled, player.m_20148_());
        }
        clearControlState(power);
    }

    private static void clearControlState(IDivinePower power) {
        // Removes the map entry whatever it maps to, and resets the holding flag, the charge and
        // the distance to DEFAULT_CONTROL_DISTANCE.
        UUID controlled = power.getControlledEntityUUID();
        if (controlled != null) {
            CONTROLLED_TO_CONTROLLER.remove(controlled);
        }
        power.setControlledEntityUUID(null);
        power.setHoldingControl(false);
        power.setKillChargeTicks(0);
        power.setControlDistance(DivinePowerImpl.DEFAULT_CONTROL_DISTANCE);
    }

    private static void tickPsychicControl(ServerPlayer player, IDivinePower power) {
        if (!player.m_21205_().m_41619_()) {
            clearPsychicControl(player, power);
            return;
        }
        UUID targetId = power.getControlledEntityUUID();
        Entity target = findEntity(player.m_9236_(), targetId);
        if (target == null || !target.m_6084_()) {
            clearPsychicControl(player, power);
            return;
        }
        // The target's motion is cleared every tick before it is moved, so it cannot drift or
        // build up speed while held.
        freezeEntity(target);
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F);
        // The destination is the eye point plus the look vector times the control distance.
        // Example: at distance 5 with an m_20206_ of 1.8, the point is 5 blocks out and 0.9 lower.
        Vec3 dest = eye.m_82549_(look.m_82490_(power.getControlDistance()));
        double y = dest.f_82480_ - target.m_20206_() * 0.5;
        forceMoveEntity(target, dest.f_82479_, y, dest.f_82481_);
        if (target instanceof ItemEntity itemEntity) {
            tryAutoPickupControlledItem(player, power, itemEntity);
        }
    }

    /** Picks up a controlled item once it is within reach, then releases control if it is gone. */
    private static void tryAutoPickupControlledItem(ServerPlayer player, IDivinePower power, ItemEntity item) {
        // m_32010_(0) is called every tick, before the range test.
        item.m_32010_(0);
        if (player.m_20270_(item) > PSYCHIC_ITEM_AUTO_PICKUP_RANGE) {
            return;
        }
        // The grab ends once m_6123_ has consumed the item. If the item survives, for example part
        // of a stack is left, control goes on.
        item.m_6123_(player);
        if (!item.m_6084_() || item.m_213877_()) {
            clearPsychicControl(player, power);
        }
    }

    private static void freezeEntity(Entity target) {
        target.m_20256_(Vec3.f_82478_);
        if (target instanceof LivingEntity living) {
            living.m_6862_(false);
            living.f_20900_ = 0.0F;
            living.f_20902_ = 0.0F;
            living.f_20901_ = 0.0F;
        }
    }

    /**
     * Prefers a living entity hit by the look ray, then the nearest item along the look
     * direction, then any other entity the ray hit.
     */
    @Nullable
    private static Entity findPsychicTarget(ServerPlayer player) {
        Entity rayHit = rayTraceEntity(player, CONTROL_RAY_RANGE);
        if (rayHit instanceof LivingEntity) {
            return rayHit;
        }
        // Items are found by sampling along 15 blocks of the look direction within 1.5 blocks,
        // which is more forgiving than the ray for small targets.
        ItemEntity item = scanItemEntitiesAlongLook(player, 15.0, 1.5);
        if (item != null) {
            return item;
        }
        return rayHit;
    }

    @Nullable
    private static ItemEntity scanItemEntitiesAlongLook(ServerPlayer player, double maxRange, double scoopRadius) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F);
        ItemEntity best = null;
        double bestDistSqr = Double.MAX_VALUE;
        // Samples integer steps from 0 to maxRange, which is 16 boxes for 15.0. An item found by
        // several boxes changes nothing, because only a strictly closer one replaces the best.
        for (int step = 0; step <= (int) maxRange; step++) {
            Vec3 sample = eye.m_82549_(look.m_82490_(step));
            AABB box = new AABB(sample, sample).m_82400_(scoopRadius);
            List<ItemEntity> items = player.m_9236_().m_6443_(ItemEntity.class, box,
                    e -> e.m_6084_() && !e.m_213877_() && !e.m_19880_().contains(PSYCHIC_SHOT_TAG));
            for (ItemEntity item : items) {
                // The best item is the one closest to the eye, not the first one found along the
                // ray.
                double distSqr = item.m_20238_(eye);
                if (distSqr < bestDistSqr) {
                    bestDistSqr = distSqr;
                    best = item;
                }
            }
        }
        return best;
    }

    @Nullable
    private static Entity rayTraceEntity(ServerPlayer player, double range) {
        Vec3 start = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F);
        Vec3 end = start.m_82549_(look.m_82490_(range));
        // The player's box is stretched along the whole ray and grown by one block, so the entity
        // search covers the full ray.
        AABB searchBox = player.m_20191_().m_82369_(look.m_82490_(range)).m_82400_(1.0);
        EntityHitResult hit = ProjectileUtil.m_37304_(
                player.m_9236_(),
                player,
                start,
                end,
                searchBox,
                entity -> entity != player
                        && entity.m_6084_()
                        && !isPsychicImmuneTarget(entity)
                        && !entity.m_19880_().contains(PSYCHIC_SHOT_TAG)
                        && !BlockKineticHandler.isKineticDebris(entity)
                        && (entity instanceof ItemEntity || entity.m_6087_() || entity instanceof PartEntity<?>));
        // Returns null when no entity matches the filter.
        if (hit == null) {
            return null;
        }
        return resolveControllableEntity(hit.m_82443_());
    }

    /** Players with Ability One active cannot be grabbed. */
    private static boolean isPsychicImmuneTarget(Entity entity) {
        if (entity instanceof Player player && DivinePowerHelper.isAbilityOneActive(player)) {
            return true;
        }
        return false;
    }

    @Nullable
    private static Entity resolveControllableEntity(Entity hit) {
        // A part entity is swapped for its parent when the parent exists, so multipart mobs are
        // grabbed whole. Immunity is then checked against the parent.
        if (hit instanceof PartEntity<?> part) {
            Entity parent = part.getParent();
            hit = parent != null ? parent : hit;
        }
        if (isPsychicImmuneTarget(hit)) {
            return null;
        }
        if (hit instanceof LivingEntity || hit instanceof ItemEntity) {
            return hit;
        }
        // Other entity types are accepted only when m_6087_ is true.
        return hit.m_6087_() ? hit : null;
    }

    private static void forceMoveEntity(Entity target, double x, double y, double z) {
        target.m_20256_(Vec3.f_82478_);
        target.f_19864_ = true;
        target.f_19812_ = true;
        target.f_19789_ = 0.0F;
        // Players are moved through their connection with their current rotation kept. Other
        // entities get both m_7678_ and m_6034_.
        if (target instanceof ServerPlayer controlledPlayer) {
            controlledPlayer.f_8906_.m_9774_(x, y, z, controlledPlayer.m_146908_(), controlledPlayer.m_146909_());
        } else {
            target.m_7678_(x, y, z, target.m_146908_(), target.m_146909_());
            target.m_6034_(x, y, z);
            // The six dragon fields are set to the same destination, and its motion is cleared
            // once more.
            if (target instanceof EnderDragon dragon) {
                dragon.m_20256_(Vec3.f_82478_);
                dragon.f_19854_ = x;
                dragon.f_19855_ = y;
                dragon.f_19856_ = z;
                dragon.f_19790_ = x;
                dragon.f_19791_ = y;
                dragon.f_19792_ = z;
            }
        }
    }

    @Nullable
    private static Entity findEntity(Level level, @Nullable UUID uuid) {
        // Returns null for a null UUID or a non-server level. The lookup searches only this level,
        // so a target in another dimension counts as gone and its grab is released.
        if (uuid == null || !(level instanceof ServerLevel serverLevel)) {
            return null;
        }
        return serverLevel.m_8791_(uuid);
    }

    private static void executeCausalKill(ServerPlayer player, IDivinePower power, Entity target) {
        // The charge resets before the kill, so it never carries over to the next target.
        power.setKillChargeTicks(0);
        if (target instanceof LivingEntity living) {
            Holder<DamageType> type = player.m_9236_()
                    .m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(CAUSAL_WITHER);
            DamageSource source = new DamageSource(type, player);
            // Health is set to 0 before m_6667_ is called with a source of type CAUSAL_WITHER from
            // the player. Entities that are not living get m_6074_ instead.
            living.m_21153_(0.0F);
            living.m_6667_(source);
        } else {
            target.m_6074_();
        }
        clearPsychicControl(player, power);
    }

    private static void activateAbilityTwo(ServerPlayer player, IDivinePower power) {
        power.setAbilityTwoActive(true);
        // The timer starts at 1200 ticks, and tickAbilityTwo counts it down once per player tick.
        power.setAbilityTwoTicksRemaining(ABILITY_TWO_DURATION_TICKS);
        player.m_143403_(GameType.SPECTATOR);
    }

    private static void deactivateAbilityTwo(ServerPlayer player, IDivinePower power) {
        power.setAbilityTwoActive(false);
        power.setAbilityTwoTicksRemaining(0);
        // The mode always goes back to SURVIVAL, whatever it was before. Flight is given again
        // only to players with divine power.
        player.m_143403_(GameType.SURVIVAL);
        if (DivinePowerHelper.hasDivinePower(player)) {
            DivinePowerHelper.applyFlight(player);
        }
    }

    private static void tickAbilityOne(ServerPlayer player) {
        // Pushes nearby entities outward and then calls m_21219_ on the holder.
        knockbackNearbyEntities(player);
        player.m_21219_();
    }

    /** Sets the barrier radius and syncs the Ability Six state to the client. */
    public static void updateBarrierRadius(ServerPlayer player, float radius) {
        // The radius is stored as given. It is synced even when ability six is off, so the client
        // gets the value in advance.
        if (!DivinePowerHelper.hasSuperPower(player)) {
            return;
        }
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(power -> {
            power.setBarrierRadius(radius);
            ModNetwork.syncAbilitySixState(player, power.isAbilitySixActive());
        });
    }

    public static Vec3 barrierCenter(Player player) {
        // Shared by every barrier check: one block above the feet position.
        return new Vec3(player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_());
    }

    public static boolean isOnShieldWhitelist(IDivinePower power, Player other) {
        // Compares names case-insensitively, one by one through the whitelist. An empty whitelist
        // admits no one.
        String name = other.m_36316_().getName();
        for (String entry : power.getShieldWhitelist()) {
            if (entry.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    /** Entities owned by the host and non-hostile animals are whitelisted automatically. */
    public static boolean isBarrierAutoWhitelisted(Entity entity, ServerPlayer host) {
        if (entity instanceof OwnableEntity ownable) {
            UUID ownerId = ownable.m_21805_();
            if (ownerId != null && ownerId.equals(host.m_20148_())) {
                return true;
            }
        }
        // An animal qualifies only if it is not an Enemy and m_5912_ is false. Owned entities
        // qualify only for their owner.
        if (entity instanceof Animal animal && !(entity instanceof Enemy) && !animal.m_5912_()) {
            return true;
        }
        return false;
    }

    /**
     * True if any nearby Ability Six barrier whitelists this player and covers their position.
     */
    public static boolean isWhitelistPassengerProtected(Player victim) {
        if (!(victim.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        // Measured from one block above the feet, like barrierCenter. Only hosts within 8 blocks
        // of the victim's box are checked.
        Vec3 victimPos = new Vec3(
                victim.m_20185_(),
                victim.m_20186_() + 1.0,
                victim.m_20189_());
        AABB search = victim.m_20191_().m_82400_(8.0);
        List<ServerPlayer> hosts = level.m_6443_(ServerPlayer.class, search, host ->
                host != victim
                        && host.m_6084_()
                        && !host.m_213877_()
                        && !host.m_9232_()
                        && host.m_9236_() == victim.m_9236_()
                        && DivinePowerHelper.isAbilitySixActive(host));
        for (ServerPlayer host : hosts) {
            Optional<IDivinePower> optional = host.getCapability(ModCapabilities.DIVINE_POWER).resolve();
            if (optional.isEmpty()) {
                continue;
            }
            IDivinePower power = optional.get();
            if (!isOnShieldWhitelist(power, victim)) {
                continue;
            }
            double radius = power.getBarrierRadius();
            // The victim is inside the barrier when its squared distance is at most radius
            // squared. For radius 6 that means 36 or less.
            if (victimPos.m_82557_(barrierCenter(host)) <= radius * radius) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if a nearby barrier whitelists this entity and it currently sits near the
     * barrier's locking shell.
     */
    public static boolean isPassengerLocked(LivingEntity entity) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        Vec3 entityPos = new Vec3(
                entity.m_20185_(),
                entity.m_20186_() + 1.0,
                entity.m_20189_());
        AABB search = entity.m_20191_().m_82400_(8.0);
        List<ServerPlayer> hosts = level.m_6443_(ServerPlayer.class, search, host ->
                host != entity
                        && host.m_6084_()
                        && !host.m_213877_()
                        && !host.m_9232_()
                        && host.m_9236_() == entity.m_9236_()
                        && DivinePowerHelper.isAbilitySixActive(host));
        for (ServerPlayer host : hosts) {
            Optional<IDivinePower> optional = host.getCapability(ModCapabilities.DIVINE_POWER).resolve();
            if (optional.isEmpty()) {
                continue;
            }
            IDivinePower power = optional.get();
            boolean allowed = false;
            if (entity instanceof Player player) {
                allowed = isOnShieldWhitelist(power, player);
            } else {
                allowed = isBarrierAutoWhitelisted(entity, host);
            }
            if (!allowed) {
                continue;
            }
            double radius = power.getBarrierRadius();
            // Example at radius 6: the shell is 4.8 and the inner edge 4.3, so distances from 3.95
            // to 5.55 count as locked. At radius 1.5 both values hit their floors, 1.0 and 0.5.
            double lockShell = Math.max(1.0, radius - BARRIER_SHELL_INSET);
            double lockInner = Math.max(0.5, lockShell - BARRIER_RADIUS_STEP);
            double dist = Math.sqrt(entityPos.m_82557_(barrierCenter(host)));
            if (dist >= lockInner - 0.35 && dist <= lockShell + 0.75) {
                return true;
            }
        }
        return false;
    }

    private static void tickAbilitySix(ServerPlayer player, IDivinePower power) {
        // A host that fails m_6084_, is removed, or passes m_9232_ loses both barrier abilities
        // instead of keeping a barrier running.
        if (!player.m_6084_() || player.m_213877_() || player.m_9232_()) {
            forceDeactivateBarrierAbilities(player);
            return;
        }
        // Order of each tick: clear the blocks, push hostiles out, then pin passengers to the
        // shell.
        destroyBarrierSphere(player, power);
        knockbackBarrierEntities(player, power);
        lockWhitelistPassengers(player, power);
    }

    /** Voxel sphere around the host, centered one block above the feet. */
    private static void destroyBarrierSphere(ServerPlayer player, IDivinePower power) {
        double radius = power.getBarrierRadius();
        double radiusSqr = radius * radius;
        // Scans a cube of side 2 × ceil(radius) + 1. Example: radius 4.5 gives scan 5, so 11³ =
        // 1331 positions are checked every tick.
        int scan = (int) Math.ceil(radius);
        Vec3 center = barrierCenter(player);
        BlockPos origin = BlockPos.m_274446_(center);
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        Level level = player.m_9236_();

        for (int dx = -scan; dx <= scan; dx++) {
            for (int dy = -scan; dy <= scan; dy++) {
                for (int dz = -scan; dz <= scan; dz++) {
                    pos.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    if (pos.m_203193_(center) > radiusSqr) {
                        continue;
                    }
                    BlockState state = level.m_8055_(pos);
                    // Positions holding Blocks.f_50752_ are never replaced.
                    if (state.m_60713_(Blocks.f_50752_)) {
                        continue;
                    }
                    // Positions with fluid are replaced using flag 3, and other non-air blocks
                    // using flag 2.
                    if (!level.m_6425_(pos).m_76178_()) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                        continue;
                    }
                    if (!state.m_60795_()) {
                        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    private static void knockbackBarrierEntities(ServerPlayer player, IDivinePower power) {
        double radius = power.getBarrierRadius();
        double radiusSqr = radius * radius;
        Vec3 center = barrierCenter(player);
        AABB area = new AABB(center, center).m_82400_(radius);
        // The filter leaves out all players, whitelisted or not, and keeps only living entities
        // and projectiles.
        List<Entity> entities = player.m_9236_().m_6249_(player, area,
                e -> e != player
                        && e.m_6084_()
                        && !(e instanceof Player)
                        && (e instanceof LivingEntity
                        || e instanceof Projectile));

        for (Entity entity : entities) {
            if (isBarrierAutoWhitelisted(entity, player)) {
                continue;
            }
            // The distance is measured from mid-height, and entities in the corners of the box but
            // outside the sphere are skipped.
            Vec3 entityCenter = entity.m_20182_().m_82520_(0.0, entity.m_20206_() * 0.5, 0.0);
            Vec3 away = entityCenter.m_82546_(center);
            double distSqr = away.m_82556_();
            if (distSqr > radiusSqr) {
                continue;
            }
            // An entity exactly at the centre gets a random horizontal direction with some lift,
            // because a zero vector cannot be normalised.
            if (distSqr < 1.0E-6) {
                away = new Vec3(player.m_217043_().m_188500_() - 0.5, 0.35,
                        player.m_217043_().m_188500_() - 0.5);
            }
            Vec3 motion = away.m_82541_().m_82490_(BARRIER_KNOCKBACK_STRENGTH);
            // Every push gets upward speed of at least 0.35. Example: an entity straight below
            // gets (0,-3,0), which is raised to (0,0.35,0).
            if (motion.f_82480_ < 0.35) {
                motion = new Vec3(motion.f_82479_, 0.35, motion.f_82481_);
            }
            entity.m_20256_(motion);
            entity.f_19864_ = true;
            entity.f_19812_ = true;
        }
    }

    /** Hold whitelisted players and passive mobs just inside the wall every tick. */
    private static void lockWhitelistPassengers(ServerPlayer host, IDivinePower power) {
        if (!host.m_6084_() || host.m_213877_() || host.m_9232_()) {
            return;
        }
        double radius = power.getBarrierRadius();
        double lockShell = Math.max(1.0, radius - BARRIER_SHELL_INSET);
        double lockInner = Math.max(0.5, lockShell - BARRIER_RADIUS_STEP);
        Vec3 center = barrierCenter(host);
        // The search box is one block larger than the radius, so passengers just outside the shell
        // are still found and pulled back.
        AABB area = new AABB(center, center).m_82400_(radius + 1.0);
        Vec3 hostMotion = host.m_20184_();

        List<ServerPlayer> passengers = host.m_9236_().m_6443_(ServerPlayer.class, area, player ->
                player != host
                        && player.m_6084_()
                        && !player.m_213877_()
                        && !player.m_9232_()
                        && player.m_9236_() == host.m_9236_()
                        && player.f_8906_ != null
                        && isOnShieldWhitelist(power, player));
        for (ServerPlayer passenger : passengers) {
            if (passenger.m_9232_() || passenger.m_9236_() != host.m_9236_()) {
                continue;
            }
            // Passengers missing from the server's player list by UUID are skipped, so no position
            // is sent over a connection that is gone.
            if (host.f_8924_.m_6846_().m_11259_(passenger.m_20148_()) == null) {
                continue;
            }
            lockEntityToBarrierShell(passenger, center, lockInner, lockShell, hostMotion, true);
        }

        // Only entities that are not players and are auto-whitelisted are pinned as companions,
        // and they get no connection sync.
        List<LivingEntity> companions = host.m_9236_().m_6443_(LivingEntity.class, area, candidate ->
                candidate != host
                        && candidate.m_6084_()
                        && !(candidate instanceof Player)
                        && isBarrierAutoWhitelisted(candidate, host));
        for (LivingEntity companion : companions) {
            lockEntityToBarrierShell(companion, center, lockInner, lockShell, hostMotion, false);
        }
    }

    private static void lockEntityToBarrierShell(LivingEntity entity, Vec3 center, double lockInner,
            double lockShell, Vec3 hostMotion, boolean syncPlayerConnection) {
        Vec3 passengerCenter = new Vec3(
                entity.m_20185_(),
                entity.m_20186_() + 1.0,
                entity.m_20189_());
        Vec3 offset = passengerCenter.m_82546_(center);
        double dist = offset.m_82553_();
        // With a distance under 1e-4 there is no direction to project along, so the entity is left
        // alone.
        if (dist < 1.0E-4) {
            return;
        }
        // Entities inside the inner edge move freely. Any entity at or beyond it, even outside the
        // shell, is snapped onto the shell.
        if (dist < lockInner) {
            return;
        }
        Vec3 dir = offset.m_82490_(1.0 / dist);
        // Example: centre (0,65,0), shell 4.8 and entity centre (6,65,0) give the point
        // (4.8,65,0), with the feet placed at y 64.
        Vec3 locked = center.m_82549_(dir.m_82490_(lockShell));
        double feetY = locked.f_82480_ - 1.0;
        entity.m_6021_(locked.f_82479_, feetY, locked.f_82481_);
        // Copying the host's motion lets pinned entities move with a moving host.
        entity.m_20256_(hostMotion);
        entity.f_19864_ = true;
        entity.f_19812_ = true;
        entity.f_19789_ = 0.0F;
        if (syncPlayerConnection && entity instanceof ServerPlayer passenger && passenger.f_8906_ != null) {
            passenger.f_8906_.m_9774_(locked.f_82479_, feetY, locked.f_82481_,
                    passenger.m_146908_(), passenger.m_146909_());
        }
    }

    // ── Ability Two: spectator mode ───────────────────────────────────────────

    private static void tickAbilityTwo(ServerPlayer player, IDivinePower power) {
        // The counter drops by one each tick, so the default 1200 ends ability two on the 1200th
        // tick.
        int remaining = power.getAbilityTwoTicksRemaining() - 1;
        power.setAbilityTwoTicksRemaining(remaining);
        if (remaining <= 0) {
            deactivateAbilityTwo(player, power);
        }
    }

    // ── Night vision ──────────────────────────────────────────────────────────

    private static void tickNightVision(ServerPlayer player, IDivinePower power) {
        if (power.isNightVisionActive()) {
            // The effect is granted for 300 ticks and renewed every tick, so it never runs out
            // while active. The three flags passed are false, false and true.
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 300, 0, false, false, true));
        } else if (player.m_21023_(MobEffects.f_19611_)) {
            player.m_21195_(MobEffects.f_19611_);
        }
    }

    private static void knockbackNearbyEntities(ServerPlayer player) {
        // Unlike the barrier, this hits every entity that passes m_6084_, including players and
        // items, with no whitelist and no lift floor.
        AABB area = player.m_20191_().m_82400_(KNOCKBACK_RANGE);
        List<Entity> entities = player.m_9236_().m_6249_(player, area, e -> e != player && e.m_6084_());
        Vec3 center = player.m_20182_();

        for (Entity entity : entities) {
            // The direction is measured between feet positions. When they coincide, a random
            // horizontal push with 0.35 lift is used instead.
            Vec3 away = entity.m_20182_().m_82546_(center);
            if (away.m_82556_() < 1.0E-6) {
                away = new Vec3(player.m_217043_().m_188500_() - 0.5, 0.35, player.m_217043_().m_188500_() - 0.5);
            }
            Vec3 motion = away.m_82541_().m_82490_(KNOCKBACK_STRENGTH);
            entity.m_20256_(motion);
            entity.f_19864_ = true;
            entity.f_19812_ = true;
        }
    }
}
