// Stand-in for Forge's net.minecraftforge.server.ServerLifecycleHooks: the running server, set by the host.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

/** Knows the running server. */
public final class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    private ServerLifecycleHooks() {
    }

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** Set by the host when its server starts (null when it stops). */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
