// Stand-in for Minecraft's net.minecraft.server.level.ServerLevel: the server's level with entity lookups and recorded particles.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A level on the server.
 */
public class ServerLevel extends Level {

    /** Particles sent: type, position and count. */
    public record Particles(ParticleOptions type, Vec3 pos, int count) {
    }

    /** Particles in the order sent. */
    public final List<Particles> particles = new ArrayList<>();
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, String name) {
        super(name, false);
        this.server = server;
    }

    /** The entities, live as in Minecraft: adding or removing one while iterating fails. */
    public Iterable<Entity> m_8583_() {
        return Collections.unmodifiableCollection(entities.values());
    }

    @Nullable
    public Entity m_8791_(UUID id) {
        return entities.get(id);
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities.values()) {
            if (entity instanceof ServerPlayer player) {
                players.add(player);
            }
        }
        return players;
    }

    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        particles.add(new Particles(type, new Vec3(x, y, z), count));
        return count;
    }
}
