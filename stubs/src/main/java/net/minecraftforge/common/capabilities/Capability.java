// Stand-in for Forge's net.minecraftforge.common.capabilities.Capability: a handle for one capability type.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.common.util.LazyOptional;

/** The handle of one capability type, one per type name (see {@link CapabilityManager}). */
public final class Capability<T> {
    private final String name;
    private boolean registered;

    Capability(String name) {
        this.name = name;
    }

    /** The capability type's name, such as {@code com.example.IThing}. */
    public String getName() {
        return name;
    }

    /** Whether its type was registered through {@link RegisterCapabilitiesEvent}. */
    public boolean isRegistered() {
        return registered;
    }

    /** The instance when the asked capability is this one, else an empty optional. */
    @SuppressWarnings("unchecked")
    public <R> LazyOptional<R> orEmpty(Capability<R> asked, LazyOptional<T> instance) {
        return asked == this ? (LazyOptional<R>) (LazyOptional<?>) instance : LazyOptional.empty();
    }

    void markRegistered() {
        registered = true;
    }

    @Override
    public String toString() {
        return "Capability[" + name + "]";
    }
}
