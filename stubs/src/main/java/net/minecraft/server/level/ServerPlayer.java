// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: the server's player with its connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

/**
 * A player on the server.
 */
public class ServerPlayer extends Player {

    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    public final MinecraftServer f_8924_;
    private boolean disconnected;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public boolean m_143403_(GameType mode) {
        // Minecraft also sends the client a game-mode packet here; this stub only calls
        // setGameModeAbilities and returns true.
        if (gameMode() == mode) {
            return false;
        }
        setGameModeAbilities(mode);
        return true;
    }

    public boolean m_9232_() {
        return disconnected;
    }

    /** Host: marks the player as gone. */
    public void disconnect() {
        disconnected = true;
    }
}
