// Stand-in for Forge's net.minecraftforge.common.MinecraftForge: holds the one game event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

/** Holder of the game (FORGE) event bus, one for the whole host. */
public final class MinecraftForge {
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
