// Stand-in for Minecraft's net.minecraft.util.RandomSource: a random number source over java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * A random source; seeded ones repeat their sequence.
 */
public final class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    /** An unseeded source. */
    public static RandomSource m_216327_() {
        return new RandomSource(new Random());
    }

    /** A source with the seed. */
    public static RandomSource m_216335_(long seed) {
        return new RandomSource(new Random(seed));
    }

    /** Uniform in [0, 1). */
    public double m_188500_() {
        return random.nextDouble();
    }

    /** Uniform in [0, 1). */
    public float m_188501_() {
        return random.nextFloat();
    }
}
