// Stand-in for Minecraft's net.minecraft.Util: the millisecond clock.
package net.minecraft;

/**
 * Static helpers; only the clock is used.
 */
public final class Util {
    private Util() {
    }

    /** Milliseconds from a monotonic clock. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
