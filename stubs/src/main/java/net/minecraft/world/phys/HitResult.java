// Stand-in for Minecraft's net.minecraft.world.phys.HitResult: what a ray or sweep hit, and where.
package net.minecraft.world.phys;

/**
 * A hit at a location; its type says whether it missed, hit a block or hit an entity.
 */
public abstract class HitResult {
    private final Vec3 location;

    protected HitResult(Vec3 location) {
        this.location = location;
    }

    /** Where the hit is. */
    public Vec3 m_82450_() {
        return location;
    }

    /** What was hit. */
    public abstract Type m_6662_();

    /**
     * The kinds of hit.
     */
    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
