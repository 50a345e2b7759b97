// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageTypes: keys of the damage types the mod and the host name.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Damage type keys. The mod names f_268441_ (the one divine defence lets through) and six kinds of
 * wall damage; the host adds generic, player and mob attacks.
 */
public final class DamageTypes {
    public static final ResourceKey<DamageType> f_268441_ = key("f_268441_");
    public static final ResourceKey<DamageType> f_268468_ = key("f_268468_");
    public static final ResourceKey<DamageType> f_268546_ = key("f_268546_");
    public static final ResourceKey<DamageType> f_268612_ = key("f_268612_");
    public static final ResourceKey<DamageType> f_268613_ = key("f_268613_");
    public static final ResourceKey<DamageType> f_268631_ = key("f_268631_");
    public static final ResourceKey<DamageType> f_268722_ = key("f_268722_");
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob");

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation("minecraft", name));
    }
}
