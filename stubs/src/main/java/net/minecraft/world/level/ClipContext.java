// Stand-in for Minecraft's net.minecraft.world.level.ClipContext: a ray from one point to another.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * A ray for {@link Level#m_45547_}: from, to, and whether fluids stop it.
 */
public record ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {

    /** Which block shapes stop the ray; every solid block here. */
    public enum Block {
        COLLIDER,
        OUTLINE
    }

    /** Whether fluids stop the ray. */
    public enum Fluid {
        NONE,
        ANY
    }
}
