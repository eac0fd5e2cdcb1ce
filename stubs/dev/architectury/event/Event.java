// Stand-in for Architectury API's Event: holds listeners; invoker() calls them in registration order.
package dev.architectury.event;

public interface Event<T> {
    /** A T that calls every listener (for EventResult/CompoundEventResult: until one interrupts). */
    T invoker();

    void register(T listener);

    /** Removes every listener; lets a host start the mod again in the same JVM. */
    void clearListeners();
}
