// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the levels and the player list.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

/**
 * The (integrated) server: its levels and players.
 */
public class MinecraftServer {

    private final PlayerList playerList = new PlayerList();
    /** Levels: overworld first, then the nether and the end. */
    public final List<ServerLevel> levels = new ArrayList<>();

    public MinecraftServer() {
        levels.add(new ServerLevel(this, "overworld"));
        levels.add(new ServerLevel(this, "the_nether"));
        levels.add(new ServerLevel(this, "the_end"));
    }

    public PlayerList m_6846_() {
        return playerList;
    }
}
