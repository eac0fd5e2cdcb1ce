// Stand-in for Architectury API's ClientTickEvent: only the client tick event this mod listens to.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.class_310;

public interface ClientTickEvent<T> {
    /** Fired by the client at the end of each client tick. */
    Event<Client> CLIENT_POST = EventFactory.createLoop(Client.class);

    void tick(T instance);

    interface Client extends ClientTickEvent<class_310> {
    }
}
