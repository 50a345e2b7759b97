// Stand-in for Minecraft's net.minecraft.world.effect.MobEffects: the effects the mod names.
package net.minecraft.world.effect;

/**
 * Status effects the mod names.
 */
public final class MobEffects {
    public static final MobEffect f_216964_ = new MobEffect("f_216964_");
    public static final MobEffect f_19600_ = new MobEffect("f_19600_");
    /** Night vision. */
    public static final MobEffect f_19611_ = new MobEffect("night_vision");

    private MobEffects() {
    }
}
