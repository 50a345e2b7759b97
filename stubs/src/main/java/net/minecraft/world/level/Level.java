// Stand-in for Minecraft's net.minecraft.world.level.Level: blocks, entities, rays, explosions and the damage types.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A level: air wherever no block is set, its entities, and records of explosions.
 */
public class Level {

    /** An explosion asked for: who caused it, where and how strong. */
    public record Explosion(Entity source, Vec3 pos, float power, ExplosionInteraction interaction) {
    }

    /** What an explosion breaks; recorded only. */
    public enum ExplosionInteraction {
        NONE,
        BLOCK,
        MOB,
        TNT
    }

    public final boolean f_46443_;
    private final String name;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<UUID, Entity> entities = new LinkedHashMap<>();
    /** Explosions in the order asked for. */
    public final List<Explosion> explosions = new ArrayList<>();
    /**
     * Fixed seed, unlike Minecraft's unseeded level random.
     */
    private final RandomSource random = RandomSource.m_216335_(42L);
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final DamageSources damageSources = new DamageSources(registryAccess);
    private long gameTime;

    protected Level(String name, boolean clientSide) {
        this.name = name;
        this.f_46443_ = clientSide;
    }

    public String name() {
        return name;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public long m_46467_() {
        return gameTime;
    }

    /** Host: one tick of game time. */
    public void advanceTime() {
        gameTime++;
    }

    public RandomSource m_213780_() {
        return random;
    }

    public RegistryAccess m_9598_() {
        return registryAccess;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /**
     * Flags are ignored here; in Minecraft they pick neighbour updates and client sync.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (state.m_60795_()) {
            return blocks.remove(pos.m_7949_()) != null;
        }
        blocks.put(pos.m_7949_(), state);
        return true;
    }

    /**
     * A duplicate UUID replaces the earlier entity and still returns true; Minecraft's server
     * level refuses it.
     */
    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    /** Host: takes a removed entity out of the level. */
    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_(), entity);
    }

    /** The entities, as a copy that may be changed while iterating. */
    public List<Entity> entityList() {
        return new ArrayList<>(entities.values());
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entityList()) {
            if (type.isInstance(entity) && entity.m_20191_().m_82381_(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<Entity> m_6249_(Entity except, AABB area, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, area, entity -> entity != except && filter.test(entity));
    }

    /** Walks the ray through the block grid to the first non-air block (fluids pass unless asked). */
    public BlockHitResult m_45547_(ClipContext context) {
        Vec3 from = context.from();
        Vec3 delta = context.to().m_82546_(from);
        double length = delta.m_82553_();
        Vec3 step = length == 0.0 ? Vec3.f_82478_ : delta.m_82490_(1.0 / length);
        BlockPos previous = BlockPos.m_274446_(from);
        // Steps of 0.01 treat any non-air block as a full cube and ignore the context's shape
        // choice, unlike Minecraft's exact walk over real shapes.
        for (double t = 0.0; t <= length; t += 0.01) {
            Vec3 point = from.m_82549_(step.m_82490_(t));
            BlockPos cell = BlockPos.m_274446_(point);
            BlockState state = m_8055_(cell);
            boolean stops = !state.m_60795_()
                    && (!state.m_278721_() || context.fluid() == ClipContext.Fluid.ANY);
            if (stops) {
                return new BlockHitResult(point, face(previous, cell), cell, false);
            }
            previous = cell;
        }
        // A miss always reports UP; Minecraft takes the face nearest the ray direction.
        return BlockHitResult.m_82426_(context.to(), Direction.UP, BlockPos.m_274446_(context.to()));
    }

    private static Direction face(BlockPos from, BlockPos to) {
        if (to.m_123341_() != from.m_123341_()) {
            return to.m_123341_() > from.m_123341_() ? Direction.WEST : Direction.EAST;
        }
        if (to.m_123343_() != from.m_123343_()) {
            return to.m_123343_() > from.m_123343_() ? Direction.NORTH : Direction.SOUTH;
        }
        return to.m_123342_() > from.m_123342_() ? Direction.DOWN : Direction.UP;
    }

    /** Records the explosion; nothing is broken or hurt here. */
    public Explosion m_254849_(Entity source, double x, double y, double z, float power,
            ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(source, new Vec3(x, y, z), power, interaction);
        explosions.add(explosion);
        return explosion;
    }
}
