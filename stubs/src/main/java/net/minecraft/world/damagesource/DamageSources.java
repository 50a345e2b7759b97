// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources: a level's ready-made damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

/**
 * Ready-made damage sources of a level.
 */
public class DamageSources {

    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) {
        this.registries = registries;
    }

    /** A source of the given type caused by the entity (or none). */
    public DamageSource source(ResourceKey<DamageType> key, Entity cause) {
        return new DamageSource(registries.<DamageType>m_175515_(Registries.f_268580_).m_246971_(key), cause);
    }

    public DamageSource m_269064_() {
        return source(DamageTypes.f_268441_, null);
    }

    public DamageSource m_269425_() {
        return source(DamageTypes.GENERIC, null);
    }
}
