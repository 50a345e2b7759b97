// Stand-in for Minecraft's net.minecraft.core.particles.ParticleTypes: the particle kinds the mod sends.
package net.minecraft.core.particles;

/**
 * Particle kinds.
 */
public final class ParticleTypes {
    public static final ParticleOptions f_123799_ = new ParticleOptions() {
        @Override
        public String toString() {
            return "f_123799_";
        }
    };

    private ParticleTypes() {
    }
}
