// Stand-in for Architectury API's EventFactory: builds the events declared on the event interfaces.
package dev.architectury.event;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

public final class EventFactory {
    private EventFactory() {
    }

    /** Listeners return nothing: the invoker calls all of them. */
    public static <T> Event<T> createLoop(Class<T> type) {
        return new EventImpl<>(type, result -> false, null);
    }

    /** Listeners return EventResult: the first one that interrupts wins, else pass(). */
    public static <T> Event<T> createEventResult(Class<T> type) {
        return new EventImpl<>(type, result -> ((EventResult) result).interruptsFurtherEvaluation(), EventResult.pass());
    }

    /** Listeners return CompoundEventResult: the first one that interrupts wins, else pass(). */
    public static <T> Event<T> createCompoundEventResult(Class<T> type) {
        return new EventImpl<>(type, result -> ((CompoundEventResult<?>) result).interruptsFurtherEvaluation(),
                CompoundEventResult.pass());
    }

    private static final class EventImpl<T> implements Event<T> {
        private final List<T> listeners = new CopyOnWriteArrayList<>();
        private final T invoker;

        EventImpl(Class<T> type, Predicate<Object> stop, Object fallback) {
            InvocationHandler handler = (proxy, method, args) -> {
                if (method.getDeclaringClass() == Object.class) {
                    return switch (method.getName()) {
                        case "equals" -> proxy == args[0];
                        case "hashCode" -> System.identityHashCode(proxy);
                        default -> "invoker of " + type.getName();
                    };
                }
                for (T listener : listeners) {
                    Object result = call(method, listener, args);
                    if (result != null && stop.test(result)) {
                        return result;
                    }
                }
                return fallback;
            };
            this.invoker = type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
        }

        private static Object call(Method method, Object listener, Object[] args) throws Throwable {
            try {
                return method.invoke(listener, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        @Override
        public T invoker() {
            return invoker;
        }

        @Override
        public void register(T listener) {
            listeners.add(listener);
        }

        @Override
        public void clearListeners() {
            listeners.clear();
        }
    }
}
