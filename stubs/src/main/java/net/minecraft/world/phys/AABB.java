// Stand-in for Minecraft's net.minecraft.world.phys.AABB: an immutable axis-aligned box with its tests.
package net.minecraft.world.phys;

import java.util.Optional;

/**
 * An immutable box from (f_82288_, f_82289_, f_82290_) to (f_82291_, f_82292_, f_82293_).
 */
public class AABB {
    public final double f_82288_;
    public final double f_82289_;
    public final double f_82290_;
    public final double f_82291_;
    public final double f_82292_;
    public final double f_82293_;

    /** The box spanning two corners, in any order. */
    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.f_82288_ = Math.min(x1, x2);
        this.f_82289_ = Math.min(y1, y2);
        this.f_82290_ = Math.min(z1, z2);
        this.f_82291_ = Math.max(x1, x2);
        this.f_82292_ = Math.max(y1, y2);
        this.f_82293_ = Math.max(z1, z2);
    }

    public AABB(Vec3 a, Vec3 b) {
        this(a.f_82479_, a.f_82480_, a.f_82481_, b.f_82479_, b.f_82480_, b.f_82481_);
    }

    /** Grown by d on every side. */
    public AABB m_82400_(double d) {
        return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d);
    }

    /** Stretched along v: the side v points to moves by v. */
    public AABB m_82369_(Vec3 v) {
        double x0 = f_82288_;
        double y0 = f_82289_;
        double z0 = f_82290_;
        double x1 = f_82291_;
        double y1 = f_82292_;
        double z1 = f_82293_;
        if (v.f_82479_ < 0) {
            x0 += v.f_82479_;
        } else {
            x1 += v.f_82479_;
        }
        if (v.f_82480_ < 0) {
            y0 += v.f_82480_;
        } else {
            y1 += v.f_82480_;
        }
        if (v.f_82481_ < 0) {
            z0 += v.f_82481_;
        } else {
            z1 += v.f_82481_;
        }
        return new AABB(x0, y0, z0, x1, y1, z1);
    }

    /** The centre point. */
    public Vec3 m_82399_() {
        return new Vec3((f_82288_ + f_82291_) / 2.0, (f_82289_ + f_82292_) / 2.0, (f_82290_ + f_82293_) / 2.0);
    }

    /** Whether the boxes overlap (touching faces do not count). */
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_
                && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    /** Whether the point is inside (min inclusive, max exclusive). */
    public boolean m_82390_(Vec3 p) {
        return p.f_82479_ >= f_82288_ && p.f_82479_ < f_82291_
                && p.f_82480_ >= f_82289_ && p.f_82480_ < f_82292_
                && p.f_82481_ >= f_82290_ && p.f_82481_ < f_82293_;
    }

    /**
     * Where the segment from -> to first enters the box through a face; empty when it misses or
     * starts inside.
     */
    public Optional<Vec3> m_82393_(Vec3 from, Vec3 to) {
        double[] start = {from.f_82479_, from.f_82480_, from.f_82481_};
        double[] delta = {to.f_82479_ - from.f_82479_, to.f_82480_ - from.f_82480_, to.f_82481_ - from.f_82481_};
        double[] min = {f_82288_, f_82289_, f_82290_};
        double[] max = {f_82291_, f_82292_, f_82293_};
        double enter = Double.NEGATIVE_INFINITY;
        double exit = Double.POSITIVE_INFINITY;
        for (int axis = 0; axis < 3; axis++) {
            if (Math.abs(delta[axis]) < 1.0E-7) {
                if (start[axis] < min[axis] || start[axis] > max[axis]) {
                    return Optional.empty();
                }
                continue;
            }
            double t1 = (min[axis] - start[axis]) / delta[axis];
            double t2 = (max[axis] - start[axis]) / delta[axis];
            enter = Math.max(enter, Math.min(t1, t2));
            exit = Math.min(exit, Math.max(t1, t2));
        }
        if (enter < 0.0 || enter > 1.0 || enter > exit) {
            return Optional.empty();
        }
        return Optional.of(new Vec3(start[0] + delta[0] * enter, start[1] + delta[1] * enter,
                start[2] + delta[2] * enter));
    }
}
