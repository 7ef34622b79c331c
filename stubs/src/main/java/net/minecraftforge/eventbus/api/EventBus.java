// Stand-in for Forge 47: an event bus; a listener gets events of its type and of its subtypes.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, Consumer<Event> handler) {
    }

    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers()) == statics) {
                Class<?>[] params = method.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
                }
                Object instance = statics ? null : target;
                listeners.add(new Listener(params[0], event -> invoke(method, instance, event)));
            }
        }
    }

    private static void invoke(Method method, Object instance, Event event) {
        try {
            method.invoke(instance, event);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<T> type = (Class<T>) TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        if ((Class<?>) type == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Cannot resolve the event type of " + listener);
        }
        addListener(type, listener);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) {
        listeners.add(new Listener(eventType, event -> listener.accept((T) event)));
    }

    /**
     * Forge's post returns a boolean that says whether the event was cancelled; this one returns
     * the event, and with no priorities or cancellation every matching listener runs, in the order
     * it was added.
     */
    @Override
    public <T extends Event> T post(T event) {
        for (Listener listener : List.copyOf(listeners)) {
            if (listener.type().isInstance(event)) {
                listener.handler().accept(event);
            }
        }
        return event;
    }
}
