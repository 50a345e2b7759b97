// Stand-in for Forge's net.minecraftforge.network.NetworkEvent: holds the context a packet handler gets.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import javax.annotation.Nullable;

import net.minecraft.server.level.ServerPlayer;

/** Holder of {@link Context}, what a packet handler is told about one delivery. */
public final class NetworkEvent {

    private NetworkEvent() {
    }

    /** One delivery of a packet: its direction, its sender on the server, whether it was handled. */
    public static class Context {
        private final NetworkDirection direction;
        @Nullable
        private final ServerPlayer sender;
        private boolean packetHandled;

        public Context(NetworkDirection direction, @Nullable ServerPlayer sender) {
            this.direction = direction;
            this.sender = sender;
        }

        /** The server's player that sent a client-to-server packet; null for server-to-client. */
        @Nullable
        public ServerPlayer getSender() {
            return sender;
        }

        /** Runs the work now, on the host's (main) thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        public void setPacketHandled(boolean handled) {
            packetHandled = handled;
        }
    }
}
