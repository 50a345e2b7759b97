// Stand-in for Forge's net.minecraftforge.network.NetworkRegistry: makes network channels.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/** Makes channels. */
public final class NetworkRegistry {

    private NetworkRegistry() {
    }

    /**
     * A new in-JVM channel. Client and server here are one host with one protocol, so the
     * accepted-version predicates are not consulted.
     */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> protocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        return new SimpleChannel(name, protocolVersion.get());
    }
}
