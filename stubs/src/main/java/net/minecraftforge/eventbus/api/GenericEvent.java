// Stand-in for Forge's net.minecraftforge.eventbus.api.GenericEvent: an event about one generic type, for filtered listeners.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.Type;

/**
 * An event about objects of one type; a listener whose parameter names a type argument
 * (for example {@code AttachCapabilitiesEvent<Entity>}) only gets events of that generic type.
 */
public class GenericEvent<T> extends Event {
    private final Class<T> type;

    public GenericEvent(Class<T> type) {
        this.type = type;
    }

    public Type getGenericType() {
        return type;
    }
}
