// Stand-in for Forge's net.minecraftforge.network.PacketDistributor: picks the players a server packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** A way of choosing the players that a server-to-client packet goes to. */
public final class PacketDistributor<T> {

    /** The one given player. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    /** The entity if it is a player, plus the players tracking it: the other players of its level. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF =
            new PacketDistributor<>(PacketDistributor::trackingAndSelf);

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) {
        this.targets = targets;
    }

    public PacketTarget with(Supplier<T> subject) {
        return new PacketTarget(() -> targets.apply(subject.get()));
    }

    private static List<ServerPlayer> trackingAndSelf(Entity entity) {
        List<ServerPlayer> players = new ArrayList<>();
        if (entity instanceof ServerPlayer self) {
            players.add(self);
        }
        if (entity.m_9236_() instanceof ServerLevel level) {
            for (ServerPlayer other : level.m_6907_()) {
                if (other != entity) {
                    players.add(other);
                }
            }
        }
        return players;
    }

    /** The target of one send: its players are worked out when the packet is sent. */
    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /** The players this target reaches, worked out now. */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
