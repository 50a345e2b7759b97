// Stand-in for Minecraft's com.mojang.math.Axis: rotations about a fixed axis as joml quaternions.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis. */
@FunctionalInterface
public interface Axis {
    /** YP: the positive Y axis. */
    Axis f_252436_ = degrees -> new Quaternionf().rotationY((float) Math.toRadians(degrees));

    /** rotationDegrees. */
    Quaternionf m_252977_(float degrees);
}
