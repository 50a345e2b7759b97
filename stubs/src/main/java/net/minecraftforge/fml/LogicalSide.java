// Stand-in for Forge's net.minecraftforge.fml.LogicalSide: the logical client or server side of an event.
package net.minecraftforge.fml;

/** The logical side: client or server. */
public enum LogicalSide {
    CLIENT,
    SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
