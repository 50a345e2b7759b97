// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSource: a damage type and who caused it.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Where damage comes from.
 */
public class DamageSource {

    private final Holder<DamageType> type;
    @Nullable
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null);
    }

    @Nullable
    public Entity m_7639_() {
        return causingEntity;
    }

    public boolean m_276093_(ResourceKey<DamageType> key) {
        return type.m_203565_(key);
    }

    public Holder<DamageType> m_269150_() {
        return type;
    }

    /** The death message: "death.attack." and the type's message id. */
    public Component m_6157_(LivingEntity dead) {
        return Component.m_237115_("death.attack." + type.m_203334_().msgId());
    }
}
