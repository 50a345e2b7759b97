// Stand-in for Minecraft's net.minecraft.core.BlockPos: integer block coordinates (and a mutable variant).
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

/**
 * A block position; equal when x, y and z are.
 */
public class BlockPos {
    private int x;
    private int y;
    private int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** The block containing the point (each coordinate floored). */
    public static BlockPos m_274446_(Vec3 p) {
        return new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_));
    }

    public int m_123341_() {
        return x;
    }

    public int m_123342_() {
        return y;
    }

    public int m_123343_() {
        return z;
    }

    /** The neighbour one step towards the direction. */
    public BlockPos m_121945_(Direction d) {
        return new BlockPos(x + d.stepX, y + d.stepY, z + d.stepZ);
    }

    /** An immutable copy (this itself when already immutable). */
    public BlockPos m_7949_() {
        return this;
    }

    /** Squared distance from the block's centre to the point. */
    public double m_203193_(Vec3 p) {
        double dx = x + 0.5 - p.f_82479_;
        double dy = y + 0.5 - p.f_82480_;
        double dz = z + 0.5 - p.f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    /**
     * A block position that can be moved in place.
     */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        /** Moves to (x, y, z). */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            BlockPos self = this;
            self.x = x;
            self.y = y;
            self.z = z;
            return this;
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(m_123341_(), m_123342_(), m_123343_());
        }
    }
}
