// Stand-in for Minecraft's net.minecraft.world.entity.OwnableEntity: an entity with an owner.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

/**
 * An entity that may belong to a player.
 */
public interface OwnableEntity {
    @Nullable
    UUID m_21805_();
}
