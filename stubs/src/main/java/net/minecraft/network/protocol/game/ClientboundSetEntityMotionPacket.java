// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket: an entity's motion for trackers.
package net.minecraft.network.protocol.game;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Tells clients an entity's new motion.
 */
public record ClientboundSetEntityMotionPacket(UUID entity, Vec3 motion) {

    public ClientboundSetEntityMotionPacket(Entity entity) {
        this(entity.m_20148_(), entity.m_20184_());
    }
}
