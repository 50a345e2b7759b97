// Stand-in for Forge's net.minecraftforge.eventbus.EventBus: a priority event bus with cancellation and generic-event filtering.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * A plain in-JVM event bus. Listeners run by priority (HIGHEST first), in the order they were
 * added within one priority; an event that is cancelled reaches no later listener.
 */
public class EventBus implements IEventBus {

    private record Listener(EventPriority priority, Class<?> eventType, Type genericType, Consumer<Event> action) {
    }

    /** Kept sorted by priority, stable within one priority. */
    private final List<Listener> listeners = new ArrayList<>();

    public EventBus() {
    }

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        Object receiver = statics ? null : target;
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || Modifier.isStatic(method.getModifiers()) != statics) {
                continue;
            }
            if (method.getParameterCount() != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method must take one Event: " + method);
            }
            method.setAccessible(true);
            add(subscribe.priority(), method.getParameterTypes()[0], typeArgument(method.getGenericParameterTypes()[0]),
                    event -> invoke(method, receiver, event));
        }
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> listener) {
        addListener(EventPriority.NORMAL, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(EventPriority priority, Consumer<T> listener) {
        Class<?> eventType = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if (eventType == TypeResolver.Unknown.class || !Event.class.isAssignableFrom(eventType)) {
            throw new IllegalArgumentException("Cannot tell the event type of listener " + listener);
        }
        add(priority, eventType, null, event -> listener.accept((T) event));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : List.copyOf(listeners)) {
            // The loop stops at the first cancellation, so no later listener ever sees a cancelled
            // event. Forge's bus differs here: a listener that asks to receive cancelled events
            // still gets the event after it is cancelled.
            if (event.isCanceled()) {
                break;
            }
            if (listener.eventType().isInstance(event) && matchesGeneric(listener, event)) {
                listener.action().accept(event);
            }
        }
        return event.isCanceled();
    }

    private void add(EventPriority priority, Class<?> eventType, Type genericType, Consumer<Event> action) {
        int at = listeners.size();
        while (at > 0 && listeners.get(at - 1).priority().ordinal() > priority.ordinal()) {
            at--;
        }
        listeners.add(at, new Listener(priority, eventType, genericType, action));
    }

    private static boolean matchesGeneric(Listener listener, Event event) {
        return listener.genericType() == null
                || event instanceof GenericEvent<?> generic && listener.genericType().equals(generic.getGenericType());
    }

    /** The type argument of a parameter such as {@code AttachCapabilitiesEvent<Entity>}, or null for none. */
    private static Type typeArgument(Type parameter) {
        if (parameter instanceof ParameterizedType parameterized
                && GenericEvent.class.isAssignableFrom((Class<?>) parameterized.getRawType())) {
            Type argument = parameterized.getActualTypeArguments()[0];
            if (argument instanceof Class<?> || argument instanceof ParameterizedType) {
                return argument;
            }
        }
        return null;
    }

    private static void invoke(Method method, Object receiver, Event event) {
        try {
            method.invoke(receiver, event);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (cause instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
