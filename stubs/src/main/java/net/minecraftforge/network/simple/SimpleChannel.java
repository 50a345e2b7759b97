// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel: an in-JVM channel that round-trips every message through bytes.
package net.minecraftforge.network.simple;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * A channel between the host's client and its server in the same JVM. Every delivery encodes the
 * message into a fresh {@link FriendlyByteBuf} (id as a var-int first, then the encoder), reads
 * it back with the decoder, and hands the copy to the handler.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final String protocolVersion;
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    private record Message<M>(Class<M> type, int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getProtocolVersion() {
        return protocolVersion;
    }

    /** Each registered message type and its id, in registration order. */
    public Map<Class<?>, Integer> messageIds() {
        Map<Class<?>, Integer> ids = new LinkedHashMap<>();
        byType.forEach((type, message) -> ids.put(type, message.id()));
        return Collections.unmodifiableMap(ids);
    }

    /** The direction a message type was registered for, or null. */
    public NetworkDirection directionOf(Class<?> type) {
        Message<?> message = byType.get(type);
        return message == null ? null : message.direction();
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /**
     * Delivers a message from the client to the server: its sender is the server's player with the
     * client's own player's UUID; with no such player nothing happens.
     */
    public <M> void sendToServer(M message) {
        LocalPlayer own = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (own == null || server == null) {
            return;
        }
        ServerPlayer sender = server.m_6846_().m_11259_(own.m_20148_());
        if (sender == null) {
            return;
        }
        deliver(roundTrip(message), new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender));
    }

    /**
     * Sends a message to the target's players: each gets a decoded copy kept on its connection,
     * and the client's own player's copy also reaches the client's handler.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        LocalPlayer own = Minecraft.m_91087_().f_91074_;
        UUID ownId = own == null ? null : own.m_20148_();
        for (ServerPlayer player : target.players()) {
            Object copy = roundTrip(message);
            player.f_8906_.sent.add(copy);
            if (player.m_20148_().equals(ownId)) {
                deliver(copy, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null));
            }
        }
    }

    private Object roundTrip(Object message) {
        Message<?> sent = byType.get(message.getClass());
        if (sent == null) {
            throw new IllegalArgumentException("Unregistered message type on " + name + ": " + message.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(sent.id());
        encode(sent, message, buf);
        return byId.get(buf.m_130242_()).decoder().apply(buf);
    }

    @SuppressWarnings("unchecked")
    private static <M> void encode(Message<M> message, Object value, FriendlyByteBuf buf) {
        message.encoder().accept((M) value, buf);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Message<M> registered = (Message<M>) byType.get(message.getClass());
        registered.consumer().accept(message, () -> context);
    }

    private <M> void add(Message<M> message) {
        byType.put(message.type(), message);
        byId.put(message.id(), message);
    }

    /** Builds the registration of one message type: encoder, decoder and handler, then {@link #add()}. */
    public static final class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        private MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler, run on the host's main thread. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            channel.add(new Message<>(type, id, direction, encoder, decoder, consumer));
        }
    }
}
