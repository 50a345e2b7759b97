// Stand-in for Minecraft's net.minecraft.core.particles.ParticleOptions: a particle kind.
package net.minecraft.core.particles;

/**
 * A particle kind with its options.
 */
public interface ParticleOptions {
}
