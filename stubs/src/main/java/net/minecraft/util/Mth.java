// Stand-in for Minecraft's net.minecraft.util.Mth: the small maths helpers the mod calls.
package net.minecraft.util;

/**
 * Static maths helpers (float trigonometry, clamp, lerp, floor).
 */
public final class Mth {
    private Mth() {
    }

    /** value limited to [min, max]. */
    public static double m_14008_(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    /** Sine of radians, as a float. */
    public static float m_14031_(float radians) {
        return (float) Math.sin(radians);
    }

    /** Cosine of radians, as a float. */
    public static float m_14089_(float radians) {
        return (float) Math.cos(radians);
    }

    /** Square root, as a float. */
    public static float m_14116_(float value) {
        return (float) Math.sqrt(value);
    }

    /** start + delta * (end - start); delta is not clamped. */
    public static double m_14139_(double delta, double start, double end) {
        return start + delta * (end - start);
    }
}
