// Stand-in for Forge's net.minecraftforge.fml.loading.FMLEnvironment: the running dist, set by the host's loader.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** The environment of the running game. */
public final class FMLEnvironment {
    /** The running dist; the host's loader sets it (CLIENT for a single-player game). */
    public static Dist dist = Dist.CLIENT;

    private FMLEnvironment() {
    }
}
