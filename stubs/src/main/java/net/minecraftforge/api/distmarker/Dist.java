// Stand-in for Forge's net.minecraftforge.api.distmarker.Dist: which kind of game is running.
package net.minecraftforge.api.distmarker;

/** The physical side: a client (with its integrated server) or a dedicated server. */
public enum Dist {
    CLIENT,
    DEDICATED_SERVER;

    public boolean isClient() {
        return this == CLIENT;
    }
}
