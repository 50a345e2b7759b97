// Stand-in for Minecraft's net.minecraft.world.entity.projectile.ProjectileUtil: entity and block hits along a segment.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Hit finding for rays and moving entities.
 */
public final class ProjectileUtil {

    private ProjectileUtil() {
    }

    /** The nearest entity in the box, other than the shooter, whose box the segment crosses. */
    @Nullable
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB area,
            Predicate<Entity> filter) {
        EntityHitResult best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Entity entity : level.m_6249_(shooter, area, filter)) {
            AABB box = entity.m_20191_().m_82400_(0.3);
            Optional<Vec3> hit = box.m_82390_(from) ? Optional.of(from) : box.m_82393_(from, to);
            if (hit.isPresent() && from.m_82557_(hit.get()) < bestDistance) {
                bestDistance = from.m_82557_(hit.get());
                best = new EntityHitResult(entity, hit.get());
            }
        }
        return best;
    }

    /** Sweeps the entity's delta movement: the first block or entity hit, or a miss. */
    public static HitResult m_278158_(Entity entity, Predicate<Entity> filter) {
        Vec3 from = entity.m_20182_();
        Vec3 motion = entity.m_20184_();
        Vec3 to = from.m_82549_(motion);
        Level level = entity.m_9236_();
        BlockHitResult block = level.m_45547_(
                new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity));
        if (block.m_6662_() != HitResult.Type.MISS) {
            to = block.m_82450_();
        }
        AABB area = entity.m_20191_().m_82369_(motion).m_82400_(1.0);
        EntityHitResult hit = m_37304_(level, entity, from, to, area,
                candidate -> !candidate.m_213877_() && candidate.m_6084_() && filter.test(candidate));
        return hit != null ? hit : block;
    }
}
