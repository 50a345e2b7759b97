/*
 * Lets a server player tear a connected cluster of blocks out of the world as falling-block
 * entities, hold them hovering in front of the eyes or, after an unbroken hold, circling the body,
 * and fire them as projectiles that explode on impact. Per-player state lives in
 * CONTROLLER_MATRICES: tryStartKinetic fills it, tickKineticFor advances it each tick, and
 * fireSingleShot, fireBurst and releaseKinetic take debris out of it. Once debris leaves a matrix,
 * onLevelTick drives any block still carrying KINETIC_TAG through a two-phase ballistics step that
 * moves it by hand, tests for hits and carries its velocity across the tick. Held and flying state
 * is kept in each entity's persistent data under the key strings below, so the per-tick methods
 * can read it back.
 */
package com.ValreNo.Godpowermod.ability;

import com.ValreNo.Godpowermod.capability.IDivinePower;
import com.ValreNo.Godpowermod.capability.ModCapabilities;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus so onLevelTick runs for each level tick; every member is
 * static and the class cannot be instantiated.
 */
@Mod.EventBusSubscriber(modid = "godpowermod")
public final class BlockKineticHandler {

    /**
     * Entity tag marking debris owned by this system; onLevelTick only processes falling blocks
     * carrying it, and hit tests ignore entities that have it.
     */
    public static final String KINETIC_TAG = "GodPowerKinetic";
    /**
     * Upper bound on blocks taken by one flood fill, and the divisor that scales the comet blast
     * radius.
     */
    public static final int MAX_KINETIC_BLOCKS = 64;

    /**
     * Allowed hover distance; tryStartKinetic resets an out-of-range stored distance to 10, and
     * hoverCenter clamps to this range every tick.
     */
    public static final double HOVER_DISTANCE_MIN = 8.0;
    public static final double HOVER_DISTANCE_MAX = 12.0;
    /**
     * Shot speeds are per-tick velocity lengths; all are far above the detonation threshold (3.5
     * squared is 12.25 against 0.05).
     */
    public static final double SINGLE_SHOT_SPEED = 3.5;
    public static final double COMET_SHOT_SPEED = 4.0;
    public static final double NOVA_SHOT_SPEED = 3.5;
    public static final float SMASH_DAMAGE = 5.0F;
    public static final float EXPLOSION_POWER = 3.8F;
    /**
     * Comet explosion grows linearly with the fused count: 10 blocks give 6.5 + 10 × 0.18 = 8.3,
     * and a full 64 give 18.02. Damage per living entity is count × 5, so 10 blocks deal 50.
     */
    public static final float COMET_BASE_EXPLOSION = 6.5F;
    public static final float COMET_EXPLOSION_PER_BLOCK = 0.18F;
    public static final float COMET_DAMAGE_PER_BLOCK = 5.0F;
    /**
     * Radius of the box around a comet impact in which living entities take the count-scaled
     * damage.
     */
    public static final double COMET_AOE_RADIUS_MIN = 2.5;
    public static final double COMET_AOE_RADIUS_MAX = 8.0;

    /** 16s unbroken hold → enter planet-ring orbit */
    public static final int ORBIT_UNLOCK_TICKS = 320;
    /**
     * Each orbiting block gets a random radius in this range; smaller radii also get a slightly
     * higher angular speed.
     */
    public static final double ORBIT_RADIUS_MIN = 2.5;
    public static final double ORBIT_RADIUS_MAX = 6.0;
    /**
     * Fraction of the gap to its orbit target that a block covers per tick; a 5-block gap gives a
     * velocity of 0.2, so blocks ease into the ring instead of snapping to it.
     */
    private static final double ORBIT_APPROACH = 0.04;

    /**
     * Squared speed below which flying debris counts as spent: 0.05 is a speed of about 0.224 per
     * tick, and below it no hit test runs and the stash is dropped.
     */
    private static final double DETONATE_SPEED_SQR = 0.05;
    private static final double HOVER_SPEED_CAP = 0.2;
    /**
     * Hovering debris gets this fraction of its gap to its slot as velocity, then capped: a
     * 3-block gap gives 1.26, cut to 0.2, while a 0.4 gap gives 0.168 unchanged.
     */
    private static final double PULL_STRENGTH = 0.42;
    /**
     * Scale of the spiral sphere used for hover slots.
     */
    private static final double CLUSTER_RADIUS = 2.2;
    /**
     * Reach in blocks of the ray that picks the first block when starting.
     */
    private static final double RAY_RANGE = 64.0;

    /**
     * Persistent-data keys holding a flying block's velocity between the START and END phases of a
     * level tick.
     */
    private static final String VEL_X = "GodPowerKinVelX";
    private static final String VEL_Y = "GodPowerKinVelY";
    private static final String VEL_Z = "GodPowerKinVelZ";
    /**
     * Keys for per-block orbit parameters; assignment treats the presence of ORBIT_R alone as
     * "already assigned".
     */
    private static final String ORBIT_R = "GodPowerOrbitR";
    private static final String ORBIT_Y = "GodPowerOrbitY";
    private static final String ORBIT_PHASE = "GodPowerOrbitPhase";
    private static final String ORBIT_SPEED = "GodPowerOrbitSpeed";
    /**
     * Keys marking a block as a fused comet shell, its shared group id, and how many blocks were
     * fused.
     */
    private static final String COMET_FLAG = "GodPowerComet";
    private static final String COMET_GROUP = "GodPowerCometGroup";
    private static final String COMET_COUNT = "GodPowerCometCount";

    /**
     * Live matrix per controlling player UUID; a player with no entry, or an entry with no ids,
     * holds nothing.
     */
    private static final Map<UUID, KineticMatrix> CONTROLLER_MATRICES = new ConcurrentHashMap<>();
    /**
     * Comet group ids that have already exploded, so later shells of the same group vanish instead
     * of exploding again.
     */
    private static final Set<UUID> DETONATED_COMET_GROUPS = ConcurrentHashMap.newKeySet();

    private BlockKineticHandler() {
    }

    /**
     * True only while the player has a matrix holding at least one debris id.
     */
    public static boolean hasActiveKinetic(UUID controllerId) {
        KineticMatrix matrix = CONTROLLER_MATRICES.get(controllerId);
        return matrix != null && !matrix.debrisIds.isEmpty();
    }

    public static boolean isKineticDebris(Entity entity) {
        return entity instanceof FallingBlockEntity && entity.m_19880_().contains(KINETIC_TAG);
    }

    /**
     * Returns true without doing anything if debris is already held. Otherwise casts a 64-block
     * ray from the eye, flood fills up to 64 harvestable blocks touching the hit block, turns each
     * into a tagged falling entity and stores them in a new matrix; any refusal along the way
     * returns false and stores nothing.
     */
    public static boolean tryStartKinetic(ServerPlayer player, IDivinePower power) {
        if (hasActiveKinetic(player.m_20148_())) {
            return true;
        }

        BlockHitResult hit = clipBlock(player, RAY_RANGE);
        if (hit.m_6662_() != HitResult.Type.BLOCK) {
            return false;
        }

        BlockPos origin = hit.m_82425_();
        BlockState originState = player.m_9236_().m_8055_(origin);
        if (!isKineticHarvestable(originState, player.m_9236_(), origin)) {
            return false;
        }

        List<BlockPos> cluster = floodFillCluster(player.m_9236_(), origin, MAX_KINETIC_BLOCKS);
        if (cluster.isEmpty()) {
            return false;
        }

        double dist = power.getControlDistance();
        if (dist < HOVER_DISTANCE_MIN || dist > HOVER_DISTANCE_MAX) {
            power.setControlDistance(10.0);
        }

        KineticMatrix matrix = new KineticMatrix();
        ServerLevel level = player.m_284548_();

        // Each position is rechecked against the level just before spawning, and only entities
        // actually created are recorded.
        for (BlockPos pos : cluster) {
            BlockState state = level.m_8055_(pos);
            if (!isKineticHarvestable(state, level, pos)) {
                continue;
            }
            FallingBlockEntity falling = FallingBlockEntity.m_201971_(level, pos, state);
            prepareKineticDebris(falling);
            matrix.debrisIds.add(falling.m_20148_());
        }

        if (matrix.debrisIds.isEmpty()) {
            return false;
        }

        // Stored only once at least one entity exists, so an entry never starts empty.
        CONTROLLER_MATRICES.put(player.m_20148_(), matrix);
        power.setHoldingControl(true);
        return true;
    }

    /**
     * Per-player tick. It releases everything in place when control is no longer held or the item
     * check on the player fails, then drops ids of dead or removed entities. It counts unbroken
     * hold ticks and at 320 switches the matrix to the orbit ring for good, then steers blocks
     * either around the body or in front of the eyes.
     */
    public static void tickKineticFor(ServerPlayer player, IDivinePower power) {
        KineticMatrix matrix = CONTROLLER_MATRICES.get(player.m_20148_());
        if (matrix == null || matrix.debrisIds.isEmpty()) {
            return;
        }

        if (!power.isHoldingControl() || !player.m_21205_().m_41619_()) {
            releaseKinetic(player, Vec3.f_82478_);
            return;
        }

        pruneDeadDebris(player.m_284548_(), matrix);
        if (matrix.debrisIds.isEmpty()) {
            CONTROLLER_MATRICES.remove(player.m_20148_());
            return;
        }

        // The counter only advances before the orbit unlocks; firing a single shot resets it, so
        // the 320 ticks must pass without a shot.
        if (!matrix.orbiting) {
            matrix.unbrokenHoldTicks++;
            if (matrix.unbrokenHoldTicks >= ORBIT_UNLOCK_TICKS) {
                enterPlanetOrbit(player, matrix);
            }
        }

        if (matrix.orbiting) {
            tickPlanetOrbit(player, matrix);
        } else {
            tickFrontCluster(player, power, matrix);
        }
    }

    /**
     * Fires the held block best lined up with the view. The id leaves the matrix before firing, so
     * isMatrixControlled stops skipping it and the ballistics in onLevelTick take over; emptying
     * the matrix also removes the entry and sets the kinetic lock.
     */
    public static boolean fireSingleShot(ServerPlayer player) {
        KineticMatrix matrix = CONTROLLER_MATRICES.get(player.m_20148_());
        if (matrix == null || matrix.debrisIds.isEmpty()) {
            return false;
        }

        // Resets the hold counter even when no candidate is found below.
        noteMatrixFired(matrix);

        UUID bestId = pickClosestToLook(player, matrix.debrisIds);
        if (bestId == null) {
            return false;
        }

        matrix.debrisIds.remove(bestId);
        if (matrix.debrisIds.isEmpty()) {
            CONTROLLER_MATRICES.remove(player.m_20148_());
            lockKineticGrab(player);
        }

        clearOrbitBinding(player.m_284548_(), bestId);
        impulseFire(player.m_284548_(), bestId, player.m_20252_(1.0F).m_82490_(SINGLE_SHOT_SPEED));
        return true;
    }

    /**
     * Takes the whole matrix out at once and sets the lock; an orbiting matrix fires tangentially
     * as a nova, while a front cluster fuses into one comet.
     */
    public static void fireBurst(ServerPlayer player) {
        KineticMatrix matrix = CONTROLLER_MATRICES.remove(player.m_20148_());
        if (matrix == null || matrix.debrisIds.isEmpty()) {
            return;
        }

        lockKineticGrab(player);

        if (matrix.orbiting) {
            fireSacredStarNova(player, matrix);
        } else {
            fireCometConvergence(player, matrix);
        }
    }

    /**
     * Sets the kinetic lock on the player's divine power capability, when the player has one.
     */
    public static void lockKineticGrab(ServerPlayer player) {
        player.getCapability(ModCapabilities.DIVINE_POWER).ifPresent(cap -> cap.setKineticLocked(true));
    }

    /**
     * Serves as the hit-test filter, so debris never collides with other kinetic debris or with
     * shots tagged by AbilityHandler; this is what lets fused comet shells share a position
     * without setting each other off.
     */
    public static boolean isFriendlyKineticProjectile(Entity entity) {
        return entity.m_19880_().contains(KINETIC_TAG) || entity.m_19880_().contains(AbilityHandler.PSYCHIC_SHOT_TAG);
    }

    /**
     * Gathers the live shells, averages their positions into a fuse point, and launches every
     * shell from there along the look direction at 4.0, each carrying a shared random group id and
     * the shell count.
     */
    private static void fireCometConvergence(ServerPlayer player, KineticMatrix matrix) {
        ServerLevel level = player.m_284548_();
        List<FallingBlockEntity> shells = new ArrayList<>(matrix.debrisIds.size());
        Vec3 sum = Vec3.f_82478_;

        for (UUID id : matrix.debrisIds) {
            Entity entity = level.m_8791_(id);
            if (entity instanceof FallingBlockEntity falling && !entity.m_213877_()) {
                shells.add(falling);
                sum = sum.m_82549_(falling.m_20182_());
            }
        }

        if (shells.isEmpty()) {
            return;
        }

        int count = shells.size();
        // Mean position: shells at x 0 and x 10 fuse at x 5.
        Vec3 fusePos = sum.m_82490_(1.0 / count);
        Vec3 velocity = player.m_20252_(1.0F).m_82541_().m_82490_(COMET_SHOT_SPEED);
        UUID groupId = UUID.randomUUID();

        for (int i = 0; i < count; i++) {
            FallingBlockEntity falling = shells.get(i);
            clearOrbitBinding(falling);

            // Shell i shifts by i × 0.002 on each axis, so the tenth shell (i = 9) sits 0.018 off
            // the fuse point and no two shells share an exact position.
            double micro = i * 0.002;
            falling.m_6034_(fusePos.f_82479_ + micro, fusePos.f_82480_ + micro, fusePos.f_82481_ + micro);

            CompoundTag data = falling.getPersistentData();
            data.m_128379_(COMET_FLAG, true);
            data.m_128362_(COMET_GROUP, groupId);
            data.m_128405_(COMET_COUNT, count);

            impulseFire(falling, velocity);
        }
    }

    /**
     * Sends each orbiting block along the horizontal tangent of its position around the player at
     * 3.5, stripping orbit and comet data so each one detonates on its own.
     */
    private static void fireSacredStarNova(ServerPlayer player, KineticMatrix matrix) {
        ServerLevel level = player.m_284548_();
        double px = player.m_20185_();
        double pz = player.m_20189_();

        for (UUID id : matrix.debrisIds) {
            Entity entity = level.m_8791_(id);
            if (!(entity instanceof FallingBlockEntity falling) || entity.m_213877_()) {
                continue;
            }

            clearOrbitBinding(falling);
            clearCometBinding(falling);

            Vec3 radial = new Vec3(falling.m_20185_() - px, 0.0, falling.m_20189_() - pz);
            // A block straight above or below the player has no horizontal offset, so the player's
            // yaw supplies a fallback radial direction.
            if (radial.m_82556_() < 1.0E-6) {
                float yawRad = player.m_146908_() * ((float) Math.PI / 180.0F);
                radial = new Vec3(-Mth.m_14031_(yawRad), 0.0, Mth.m_14089_(yawRad));
            }

            // Rotating (x, z) to (−z, x) gives the perpendicular in the orbit's own turning sense,
            // since a position (cos θ, sin θ) moves along (−sin θ, cos θ): radial (1, 0, 0) yields
            // tangent (0, 0, 1).
            Vec3 tangent = new Vec3(-radial.f_82481_, 0.0, radial.f_82479_).m_82541_();
            impulseFire(falling, tangent.m_82490_(NOVA_SHOT_SPEED));
        }
    }

    /**
     * Removes the matrix and returns each surviving block to ordinary falling. KINETIC_TAG is
     * removed so onLevelTick ignores the block, stashed velocity and orbit data are cleared, and
     * the settings applied while holding are undone. A null velocity counts as no throw.
     */
    public static void releaseKinetic(ServerPlayer player, Vec3 throwVelocity) {
        KineticMatrix matrix = CONTROLLER_MATRICES.remove(player.m_20148_());
        if (matrix == null) {
            return;
        }

        ServerLevel level = player.m_284548_();
        Vec3 fling = throwVelocity == null ? Vec3.f_82478_ : throwVelocity;

        for (UUID id : matrix.debrisIds) {
            Entity entity = level.m_8791_(id);
            if (!(entity instanceof FallingBlockEntity falling) || entity.m_213877_()) {
                continue;
            }

            clearOrbitBinding(falling);
            falling.m_20137_(KINETIC_TAG);
            clearStashedVelocity(falling);
            falling.m_20242_(false);
            falling.f_19794_ = false;
            falling.f_31943_ = true;

            // With a real throw each block gets the velocity plus random jitter of up to ±0.175
            // sideways and 0 to 0.25 upward, so a thrown cluster spreads; otherwise blocks drop
            // where they are.
            if (fling.m_82556_() > 1.0E-6) {
                RandomSource random = level.m_213780_();
                Vec3 jitter = new Vec3(
                        (random.m_188500_() - 0.5) * 0.35,
                        random.m_188500_() * 0.25,
                        (random.m_188500_() - 0.5) * 0.35
                );
                falling.m_20256_(fling.m_82549_(jitter));
                falling.f_19864_ = true;
                falling.f_19812_ = true;
            } else {
                falling.m_20256_(Vec3.f_82478_);
            }
        }
    }

    /**
     * Same as releasing with no throw.
     */
    public static void clearFor(ServerPlayer player) {
        releaseKinetic(player, Vec3.f_82478_);
    }

    /**
     * Runs on the server for both tick phases.
     */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.side.isClient() || !(event.level instanceof ServerLevel level)) {
            return;
        }

        // Iterates a copied list because detonations remove entities during the loop.
        for (Entity entity : StreamSupport.stream(level.m_8583_().spliterator(), false).toList()) {
            if (!(entity instanceof FallingBlockEntity falling)) {
                continue;
            }
            if (!falling.m_19880_().contains(KINETIC_TAG) || entity.m_213877_()) {
                continue;
            }

            // START moves and hit-tests flying debris; END restores the velocity START zeroed, so
            // between the two phases the entity carries no motion.
            if (event.phase == TickEvent.Phase.START) {
                tickKineticBallisticsStart(falling);
            } else if (event.phase == TickEvent.Phase.END) {
                tickKineticBallisticsEnd(falling);
            }
        }

        AbilityHandler.tickPsychicEntityShots(level, event.phase);
    }

    /**
     * Firing breaks the unbroken hold, so the orbit unlock timer restarts at zero.
     */
    private static void noteMatrixFired(KineticMatrix matrix) {
        matrix.unbrokenHoldTicks = 0;
    }

    // ── Planet ring orbit ──────────────────────────────────────────────────

    private static void enterPlanetOrbit(ServerPlayer player, KineticMatrix matrix) {
        // The matrix is flagged before parameters are assigned; tickPlanetOrbit also assigns
        // parameters lazily to any block still lacking them.
        matrix.orbiting = true;
        ServerLevel level = player.m_284548_();
        RandomSource random = level.m_213780_();

        for (UUID id : matrix.debrisIds) {
            Entity entity = level.m_8791_(id);
            if (entity instanceof FallingBlockEntity falling && !entity.m_213877_()) {
                assignOrbitParameters(falling, random);
            }
        }
    }

    /**
     * Leaves existing parameters alone. Radius is uniform in 2.5–6.0 and height offset uniform in
     * −2.5 to 2.5. Speed is 0.028–0.05 radians per tick, plus up to 0.0042 for the tightest radius
     * ((6.0 − 2.5) × 0.0012 at 2.5).
     */
    private static void assignOrbitParameters(FallingBlockEntity falling, RandomSource random) {
        CompoundTag data = falling.getPersistentData();
        if (data.m_128441_(ORBIT_R)) {
            return;
        }

        double radius = ORBIT_RADIUS_MIN + random.m_188500_() * (ORBIT_RADIUS_MAX - ORBIT_RADIUS_MIN);
        double yOffset = (random.m_188500_() - 0.5) * 5.0;
        // Phase comes from the low 16 bits of the XOR of the UUID halves, scaled to 0–2π, so a
        // given entity always gets the same starting angle.
        long bits = falling.m_20148_().getMostSignificantBits() ^ falling.m_20148_().getLeastSignificantBits();
        double phase = (bits & 0xFFFFL) / 65535.0 * (Math.PI * 2.0);
        double speed = 0.028 + random.m_188500_() * 0.022 + (ORBIT_RADIUS_MAX - radius) * 0.0012;

        data.m_128347_(ORBIT_R, radius);
        data.m_128347_(ORBIT_Y, yOffset);
        data.m_128347_(ORBIT_PHASE, phase);
        data.m_128347_(ORBIT_SPEED, speed);
    }

    /**
     * Pulls each held block toward its point on a ring centred at half the player's height. Theta
     * uses absolute game time, so each target depends only on the stored parameters and the
     * current tick, not on when orbiting began.
     */
    private static void tickPlanetOrbit(ServerPlayer player, KineticMatrix matrix) {
        ServerLevel level = player.m_284548_();
        long gameTime = level.m_46467_();
        double bodyX = player.m_20185_();
        double bodyY = player.m_20186_() + player.m_20206_() * 0.5;
        double bodyZ = player.m_20189_();

        Iterator<UUID> iterator = matrix.debrisIds.iterator();
        while (iterator.hasNext()) {
            UUID id = iterator.next();
            Entity entity = level.m_8791_(id);
            // Dead or removed entities are dropped through the iterator while steering.
            if (!(entity instanceof FallingBlockEntity falling) || !falling.m_6084_() || entity.m_213877_()) {
                iterator.remove();
                continue;
            }

            // A held block that lost its tag is re-prepared, which also wipes its orbit data; the
            // check below then gives it fresh parameters.
            if (!falling.m_19880_().contains(KINETIC_TAG)) {
                prepareKineticDebris(falling);
            }

            CompoundTag data = falling.getPersistentData();
            if (!data.m_128441_(ORBIT_R)) {
                assignOrbitParameters(falling, level.m_213780_());
            }

            double radius = data.m_128459_(ORBIT_R);
            double yOffset = data.m_128459_(ORBIT_Y);
            double phase = data.m_128459_(ORBIT_PHASE);
            double speed = data.m_128459_(ORBIT_SPEED);

            // The vertical bob uses 1.7 times the angle plus the phase, with amplitude 0.45, so
            // blocks rise and fall out of step with their circling.
            double theta = phase + gameTime * speed;
            Vec3 targetOrbitPos = new Vec3(
                    bodyX + radius * Math.cos(theta),
                    bodyY + yOffset + Math.sin(theta * 1.7 + phase) * 0.45,
                    bodyZ + radius * Math.sin(theta)
            );

            Vec3 moveVec = targetOrbitPos.m_82546_(falling.m_20182_());
            Vec3 approach = moveVec.m_82490_(ORBIT_APPROACH);

            lockKineticLifetime(falling);
            falling.m_20242_(true);
            falling.f_19794_ = true;
            falling.m_6853_(false);
            falling.m_20256_(approach);
            // The stash is cleared every tick, so the END phase has nothing to restore for held
            // blocks.
            clearStashedVelocity(falling);
            falling.f_19864_ = true;
            falling.f_19812_ = true;
        }

        // Ends the matrix entry once every block has gone.
        if (matrix.debrisIds.isEmpty()) {
            CONTROLLER_MATRICES.remove(player.m_20148_());
        }
    }

    // ── Front hover cluster ────────────────────────────────────────────────

    private static void tickFrontCluster(ServerPlayer player, IDivinePower power, KineticMatrix matrix) {
        // Aims each block at a slot on a spiral sphere around a point ahead of the eyes. Index
        // counts only surviving blocks, while total is read before this loop drops any ids.
        Vec3 hoverCenter = hoverCenter(player, power);
        Iterator<UUID> iterator = matrix.debrisIds.iterator();
        int index = 0;
        int total = matrix.debrisIds.size();

        while (iterator.hasNext()) {
            UUID id = iterator.next();
            Entity entity = player.m_284548_().m_8791_(id);
            if (!(entity instanceof FallingBlockEntity falling) || !falling.m_6084_() || entity.m_213877_()) {
                iterator.remove();
                continue;
            }

            if (!falling.m_19880_().contains(KINETIC_TAG)) {
                prepareKineticDebris(falling);
            }

            Vec3 slot = hoverCenter.m_82549_(clusterOffset(index, total));
            Vec3 delta = slot.m_82546_(falling.m_20182_());
            Vec3 pull = delta.m_82490_(PULL_STRENGTH);
            // Compared squared to avoid a square root, so the 0.2 cap becomes 0.04.
            if (pull.m_82556_() > HOVER_SPEED_CAP * HOVER_SPEED_CAP) {
                pull = pull.m_82541_().m_82490_(HOVER_SPEED_CAP);
            }

            falling.m_20256_(pull);
            falling.f_19864_ = true;
            falling.f_19812_ = true;
            lockKineticLifetime(falling);
            falling.m_20242_(true);
            falling.f_19794_ = false;
            clearStashedVelocity(falling);

            // When the m_20096_ check is true, the block is lifted by 0.25 so a resting block gets
            // back into the air.
            if (falling.m_20096_()) {
                falling.m_6034_(falling.m_20185_(), falling.m_20186_() + 0.25, falling.m_20189_());
                falling.m_6853_(false);
            }

            index++;
        }

        if (matrix.debrisIds.isEmpty()) {
            CONTROLLER_MATRICES.remove(player.m_20148_());
        }
    }

    /**
     * Scores each live block by how well the eye-to-centre direction matches the view, weighted by
     * 8, minus 0.01 per block of distance, so alignment dominates: dead centre at 20 blocks scores
     * 7.8 and beats alignment 0.98 at 5 blocks (7.79). Returns null only when no listed entity is
     * live.
     */
    private static UUID pickClosestToLook(ServerPlayer player, List<UUID> debrisIds) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F);
        ServerLevel level = player.m_284548_();

        UUID bestId = null;
        double bestScore = Double.NEGATIVE_INFINITY;

        for (UUID id : debrisIds) {
            Entity entity = level.m_8791_(id);
            if (!(entity instanceof FallingBlockEntity falling) || entity.m_213877_()) {
                continue;
            }

            Vec3 to = falling.m_20191_().m_82399_().m_82546_(eye);
            double lenSqr = to.m_82556_();
            // A block centred on the eye has no direction to normalise and is picked at once.
            if (lenSqr < 1.0E-8) {
                return id;
            }

            double alignment = to.m_82541_().m_82526_(look);
            double score = alignment * 8.0 - Math.sqrt(lenSqr) * 0.01;
            if (score > bestScore) {
                bestScore = score;
                bestId = id;
            }
        }

        return bestId;
    }

    /**
     * Drops ids whose entity is missing, not a falling block, removed, or failing the m_6084_
     * check.
     */
    private static void pruneDeadDebris(ServerLevel level, KineticMatrix matrix) {
        matrix.debrisIds.removeIf(id -> {
            Entity entity = level.m_8791_(id);
            return !(entity instanceof FallingBlockEntity falling) || entity.m_213877_() || !falling.m_6084_();
        });
    }

    /**
     * Linear scan over every player's matrix; debris still held by anyone is steered by the matrix
     * tick, not by ballistics.
     */
    private static boolean isMatrixControlled(UUID debrisId) {
        for (KineticMatrix matrix : CONTROLLER_MATRICES.values()) {
            if (matrix.debrisIds.contains(debrisId)) {
                return true;
            }
        }
        return false;
    }

    // ── Ballistics ─────────────────────────────────────────────────────────

    private static void tickKineticBallisticsStart(FallingBlockEntity falling) {
        // Resets the block's timer even while held. Held blocks stop here after clearing the
        // stash, and so do free blocks below the speed threshold. For the rest, the current
        // velocity is tested for a hit that excludes friendly kinetic entities, and any hit
        // detonates.
        lockKineticLifetime(falling);
        falling.m_20242_(true);

        if (isMatrixControlled(falling.m_20148_())) {
            clearStashedVelocity(falling);
            return;
        }

        Vec3 vel = falling.m_20184_();
        if (vel.m_82556_() < DETONATE_SPEED_SQR) {
            clearStashedVelocity(falling);
            return;
        }

        HitResult hitResult = ProjectileUtil.m_278158_(
                falling,
                entity -> !isFriendlyKineticProjectile(entity));

        if (hitResult.m_6662_() != HitResult.Type.MISS) {
            detonateKineticImpact(falling, hitResult);
            return;
        }

        // With no hit, the position advances by hand by the full velocity; the velocity is stashed
        // and motion zeroed until the END phase puts it back.
        Vec3 nextPos = falling.m_20182_().m_82549_(vel);
        falling.m_6034_(nextPos.f_82479_, nextPos.f_82480_, nextPos.f_82481_);
        falling.m_6853_(false);
        falling.f_19794_ = true;
        falling.f_19812_ = true;
        falling.f_19864_ = true;
        stashVelocity(falling, vel);
        falling.m_20256_(Vec3.f_82478_);
    }

    /**
     * Restores the stashed velocity only on free blocks whose stash meets the threshold; otherwise
     * motion is left as it is.
     */
    private static void tickKineticBallisticsEnd(FallingBlockEntity falling) {
        if (falling.m_213877_() || !falling.m_19880_().contains(KINETIC_TAG)) {
            return;
        }

        lockKineticLifetime(falling);
        falling.m_20242_(true);
        falling.m_6853_(false);

        if (isMatrixControlled(falling.m_20148_())) {
            return;
        }

        Vec3 stashed = readStashedVelocity(falling);
        if (stashed != null && stashed.m_82556_() >= DETONATE_SPEED_SQR) {
            falling.m_20256_(stashed);
            falling.f_19794_ = true;
            falling.f_19812_ = true;
        }
    }

    /**
     * Comet shells go to the group detonation. Any other block explodes at the hit point with
     * power 3.8, deals an extra 5 damage to an entity it struck directly, then has its data
     * cleared and is removed.
     */
    private static void detonateKineticImpact(FallingBlockEntity falling, HitResult hitResult) {
        CompoundTag data = falling.getPersistentData();
        if (data.m_128471_(COMET_FLAG) && data.m_128403_(COMET_GROUP)) {
            detonateCometConvergence(falling, hitResult);
            return;
        }

        Level level = falling.m_9236_();
        Vec3 impact = hitResult.m_82450_();
        level.m_254849_(falling, impact.f_82479_, impact.f_82480_, impact.f_82481_, EXPLOSION_POWER,
                Level.ExplosionInteraction.TNT);

        if (hitResult instanceof EntityHitResult entityHit) {
            entityHit.m_82443_().m_6469_(falling.m_269291_().m_269425_(), SMASH_DAMAGE);
        }

        clearStashedVelocity(falling);
        clearOrbitBinding(falling);
        clearCometBinding(falling);
        falling.m_146870_();
    }

    /**
     * Only the first shell of a group to hit adds the id to the set and explodes; every later
     * shell of that group is just removed.
     */
    private static void detonateCometConvergence(FallingBlockEntity falling, HitResult hitResult) {
        CompoundTag data = falling.getPersistentData();
        UUID groupId = data.m_128342_(COMET_GROUP);
        if (!DETONATED_COMET_GROUPS.add(groupId)) {
            clearStashedVelocity(falling);
            clearOrbitBinding(falling);
            clearCometBinding(falling);
            falling.m_146870_();
            return;
        }

        // A missing or zero count is treated as 1, giving power 6.68 and 5 damage. The radius
        // fraction is count / 64, so 16 shells give 0.25.
        int count = Math.max(1, data.m_128451_(COMET_COUNT));
        float explosionPower = COMET_BASE_EXPLOSION + count * COMET_EXPLOSION_PER_BLOCK;
        float smashDamage = count * COMET_DAMAGE_PER_BLOCK;
        // The fraction reaches 1.0 at MAX_KINETIC_BLOCKS.
        double aoeRadius = Mth.m_14139_(count / (double) MAX_KINETIC_BLOCKS, COMET_AOE_RADIUS_MIN, COMET_AOE_RADIUS_MAX);

        Vec3 impact = hitResult.m_82450_();
        Level level = falling.m_9236_();
        level.m_254849_(falling, impact.f_82479_, impact.f_82480_, impact.f_82481_, explosionPower,
                Level.ExplosionInteraction.TNT);

        // Box of half-width aoeRadius around the impact point; every living entity in it takes the
        // full scaled damage, however far inside the box it stands.
        AABB blast = new AABB(impact, impact).m_82400_(aoeRadius);
        for (LivingEntity living : level.m_6443_(LivingEntity.class, blast, LivingEntity::m_6084_)) {
            living.f_19802_ = 0;
            living.m_6469_(falling.m_269291_().m_269425_(), smashDamage);
        }

        // Removes every shell of the group found in the level, the impacting one included, so the
        // rest of the comet disappears with the blast.
        if (level instanceof ServerLevel serverLevel) {
            for (Entity entity : StreamSupport.stream(serverLevel.m_8583_().spliterator(), false).toList()) {
                if (!(entity instanceof FallingBlockEntity sibling) || sibling.m_213877_()) {
                    continue;
                }
                CompoundTag siblingData = sibling.getPersistentData();
                if (siblingData.m_128471_(COMET_FLAG) && siblingData.m_128403_(COMET_GROUP)
                        && groupId.equals(siblingData.m_128342_(COMET_GROUP))) {
                    clearStashedVelocity(sibling);
                    clearOrbitBinding(sibling);
                    clearCometBinding(sibling);
                    sibling.m_146870_();
                }
            }
        } else {
            // Outside a server level only the impacting shell is removed.
            clearStashedVelocity(falling);
            clearOrbitBinding(falling);
            clearCometBinding(falling);
            falling.m_146870_();
        }
    }

    // ── Flight / stasis helpers ────────────────────────────────────────────

    private static void impulseFire(ServerLevel level, UUID debrisId, Vec3 velocity) {
        // Does nothing if the entity is gone or removed.
        Entity entity = level.m_8791_(debrisId);
        if (entity instanceof FallingBlockEntity falling && !entity.m_213877_()) {
            impulseFire(falling, velocity);
        }
    }

    /**
     * Ensures the tag is present so onLevelTick picks the block up, drops orbit data, and sets the
     * velocity while also stashing it, so motion and stash both start from the launch velocity.
     */
    private static void impulseFire(FallingBlockEntity falling, Vec3 velocity) {
        if (!falling.m_19880_().contains(KINETIC_TAG)) {
            falling.m_20049_(KINETIC_TAG);
        }
        clearOrbitBinding(falling);
        lockKineticLifetime(falling);
        falling.m_20242_(true);
        falling.f_19794_ = true;
        falling.m_6853_(false);
        falling.m_20256_(velocity);
        falling.f_19864_ = true;
        falling.f_19812_ = true;
        stashVelocity(falling, velocity);
    }

    /**
     * Puts a block into the held state: tagged, timer reset, motion zeroed, and all stash, orbit
     * and comet data removed, so a block re-prepared mid-hold starts clean.
     */
    private static void prepareKineticDebris(FallingBlockEntity falling) {
        falling.m_20049_(KINETIC_TAG);
        lockKineticLifetime(falling);
        falling.m_20242_(true);
        falling.f_19794_ = false;
        falling.m_20256_(Vec3.f_82478_);
        falling.f_19864_ = true;
        falling.f_19812_ = true;
        clearStashedVelocity(falling);
        clearOrbitBinding(falling);
        clearCometBinding(falling);
    }

    /**
     * Resets the falling block's timer and drop state so held debris stays active.
     */
    private static void lockKineticLifetime(FallingBlockEntity falling) {
        // Called on every tick a block is held or in flight, so these values are reset each tick
        // rather than once.
        falling.f_31942_ = 1;
        falling.f_31943_ = false;
        falling.m_272001_();
        falling.f_19789_ = 0.0F;
    }

    private static void clearOrbitBinding(ServerLevel level, UUID debrisId) {
        // Unlike the impulseFire lookup, this does not skip removed entities.
        Entity entity = level.m_8791_(debrisId);
        if (entity instanceof FallingBlockEntity falling) {
            clearOrbitBinding(falling);
        }
    }

    private static void clearOrbitBinding(FallingBlockEntity falling) {
        // Removing all four keys makes the block eligible for fresh parameters, since assignment
        // checks only ORBIT_R.
        CompoundTag data = falling.getPersistentData();
        data.m_128473_(ORBIT_R);
        data.m_128473_(ORBIT_Y);
        data.m_128473_(ORBIT_PHASE);
        data.m_128473_(ORBIT_SPEED);
    }

    private static void clearCometBinding(FallingBlockEntity falling) {
        CompoundTag data = falling.getPersistentData();
        data.m_128473_(COMET_FLAG);
        data.m_128473_(COMET_GROUP);
        data.m_128473_(COMET_COUNT);
    }

    private static void stashVelocity(FallingBlockEntity falling, Vec3 velocity) {
        CompoundTag data = falling.getPersistentData();
        data.m_128347_(VEL_X, velocity.f_82479_);
        data.m_128347_(VEL_Y, velocity.f_82480_);
        data.m_128347_(VEL_Z, velocity.f_82481_);
    }

    private static Vec3 readStashedVelocity(FallingBlockEntity falling) {
        // Returns null when no stash exists, judging presence by VEL_X alone.
        CompoundTag data = falling.getPersistentData();
        if (!data.m_128441_(VEL_X)) {
            return null;
        }
        return new Vec3(data.m_128459_(VEL_X), data.m_128459_(VEL_Y), data.m_128459_(VEL_Z));
    }

    private static void clearStashedVelocity(FallingBlockEntity falling) {
        CompoundTag data = falling.getPersistentData();
        data.m_128473_(VEL_X);
        data.m_128473_(VEL_Y);
        data.m_128473_(VEL_Z);
    }

    private static Vec3 hoverCenter(ServerPlayer player, IDivinePower power) {
        // Eye position plus the look vector times the clamped distance: a stored distance of 15
        // puts the centre 12 blocks ahead.
        double dist = Mth.m_14008_(power.getControlDistance(), HOVER_DISTANCE_MIN, HOVER_DISTANCE_MAX);
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F);
        return eye.m_82549_(look.m_82490_(dist));
    }

    // Spreads slots over a golden-angle spiral sphere around the hover center.
    private static Vec3 clusterOffset(int index, int total) {
        // A single block sits at the centre. Otherwise y runs from 1 at index 0 to −1 at the last
        // index, the ring radius shrinks toward the poles, and each index turns by the golden
        // angle (about 2.40 radians). With 3 blocks, index 0 is (0, 1.87, 0), index 2 is (0,
        // −1.87, 0), and index 1 lands near (−1.62, 0, 1.49).
        if (total <= 1) {
            return Vec3.f_82478_;
        }
        double golden = Math.PI * (3.0 - Math.sqrt(5.0));
        double y = 1.0 - (index / (double) (total - 1)) * 2.0;
        double radiusAtY = Math.sqrt(Math.max(0.0, 1.0 - y * y));
        double theta = golden * index;
        double r = CLUSTER_RADIUS * (0.55 + 0.45 * radiusAtY);
        return new Vec3(Math.cos(theta) * r * radiusAtY, y * CLUSTER_RADIUS * 0.85, Math.sin(theta) * r * radiusAtY);
    }

    private static BlockHitResult clipBlock(ServerPlayer player, double range) {
        // Ray from the eye along the look vector out to range, against block outline shapes,
        // passing through fluids.
        Vec3 start = player.m_20299_(1.0F);
        Vec3 look = player.m_20252_(1.0F);
        Vec3 end = start.m_82549_(look.m_82490_(range));
        return player.m_9236_().m_45547_(new ClipContext(start, end, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
    }

    public static boolean isKineticHarvestable(BlockState state, Level level, BlockPos pos) {
        // Refuses states failing the first two checks, the ten listed blocks, and any state whose
        // m_60800_ value at this position is negative.
        if (state.m_60795_() || state.m_278721_()) {
            return false;
        }
        if (state.m_60713_(Blocks.f_50752_) || state.m_60713_(Blocks.f_50375_) || state.m_60713_(Blocks.f_50272_)
                || state.m_60713_(Blocks.f_50448_) || state.m_60713_(Blocks.f_50447_)
                || state.m_60713_(Blocks.f_50677_) || state.m_60713_(Blocks.f_50678_)
                || state.m_60713_(Blocks.f_50258_) || state.m_60713_(Blocks.f_50257_) || state.m_60713_(Blocks.f_50142_)) {
            return false;
        }
        return state.m_60800_(level, pos) >= 0.0F;
    }

    public static List<BlockPos> floodFillCluster(Level level, BlockPos origin, int maxBlocks) {
        // Breadth-first search from origin over the six face neighbours. Each position is examined
        // once, because the visited set also records neighbours that are refused, and only
        // harvestable ones are queued. Stops at maxBlocks results and returns an empty list when
        // the origin itself is refused.
        List<BlockPos> result = new ArrayList<>(Math.min(maxBlocks, 16));
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Set<BlockPos> visited = new HashSet<>();

        queue.add(origin.m_7949_());
        visited.add(origin.m_7949_());

        // The queue may hold more than the cap, but the loop stops as soon as the result is full.
        while (!queue.isEmpty() && result.size() < maxBlocks) {
            BlockPos current = queue.poll();
            BlockState state = level.m_8055_(current);
            if (!isKineticHarvestable(state, level, current)) {
                continue;
            }
            result.add(current);

            for (Direction direction : Direction.values()) {
                BlockPos next = current.m_121945_(direction);
                if (!visited.add(next.m_7949_())) {
                    continue;
                }
                BlockState nextState = level.m_8055_(next);
                if (isKineticHarvestable(nextState, level, next)) {
                    queue.add(next);
                }
            }
        }

        return result;
    }

    /**
     * Per-player hold state. The order of debrisIds sets each block's hover slot, and orbiting,
     * once set, stays set until the entry is removed.
     */
    private static final class KineticMatrix {
        final List<UUID> debrisIds = new ArrayList<>();
        int unbrokenHoldTicks;
        boolean orbiting;
    }
}
