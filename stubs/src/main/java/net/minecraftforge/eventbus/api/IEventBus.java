// Stand-in for Forge's net.minecraftforge.eventbus.api.IEventBus: where listeners are added and events posted.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

/** An event bus: listeners run by priority, and a cancelled event reaches no later listener. */
public interface IEventBus {

    /**
     * Registers the {@link SubscribeEvent} methods of a target: for a {@code Class}, its static
     * methods; for any other object, its instance methods.
     */
    void register(Object target);

    /** Adds a listener at NORMAL priority; its event type is read from the lambda or method reference. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Adds a listener at the given priority; its event type is read from the lambda or method reference. */
    <T extends Event> void addListener(EventPriority priority, Consumer<T> listener);

    /** Posts an event to its listeners; true when it ended cancelled. */
    boolean post(Event event);
}
