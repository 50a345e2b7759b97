// Stand-in for Forge's net.minecraftforge.eventbus.api.EventPriority: the order in which listeners run.
package net.minecraftforge.eventbus.api;

/** Listener priorities, in the order they run: HIGHEST first, LOWEST last. */
public enum EventPriority {
    HIGHEST,
    HIGH,
    NORMAL,
    LOW,
    LOWEST
}
