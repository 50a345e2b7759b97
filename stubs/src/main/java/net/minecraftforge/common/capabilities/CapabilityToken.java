// Stand-in for Forge's net.minecraftforge.common.capabilities.CapabilityToken: carries a capability type as a type argument.
package net.minecraftforge.common.capabilities;

/**
 * Subclassed anonymously ({@code new CapabilityToken<IThing>() {}}) so that its type argument
 * survives in the subclass' generic superclass, where {@link CapabilityManager} reads it.
 */
public abstract class CapabilityToken<T> {
    protected CapabilityToken() {
    }
}
