// Stand-in for Minecraft's net.minecraft.server.level.ServerChunkCache: sends entity packets to the players of a level.
package net.minecraft.server.level;

import net.minecraft.world.entity.Entity;

/**
 * The level's chunk source; here it only hands packets to the level's players.
 */
public class ServerChunkCache {

    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Sends the packet to every player of the level (the trackers and the entity itself). */
    public void m_8394_(Entity entity, Object packet) {
        for (ServerPlayer player : level.m_6907_()) {
            player.f_8906_.sent.add(packet);
        }
    }
}
