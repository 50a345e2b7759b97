// Stand-in for Forge's net.minecraftforge.fml.common.Mod: marks the mod class and its event subscriber classes.
package net.minecraftforge.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.minecraftforge.api.distmarker.Dist;

/** Marks the mod's main class; the value is the mod id. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Mod {
    String value();

    /**
     * Marks a class whose static {@code @SubscribeEvent} methods the loader registers on the
     * given bus, when the running dist is among {@code value}.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    @interface EventBusSubscriber {
        String modid() default "";

        Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

        Bus bus() default Bus.FORGE;

        /** The game bus (FORGE, {@code MinecraftForge.EVENT_BUS}) or the mod's own bus (MOD). */
        enum Bus {
            FORGE,
            MOD
        }
    }
}
