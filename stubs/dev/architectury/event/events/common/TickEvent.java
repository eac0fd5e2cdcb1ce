// Stand-in for Architectury API's TickEvent: only the server tick event this mod listens to.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.MinecraftServer;

public interface TickEvent<T> {
    /** Fired by the server at the end of each tick. */
    Event<Server> SERVER_POST = EventFactory.createLoop(Server.class);

    void tick(T instance);

    interface Server extends TickEvent<MinecraftServer> {
    }
}
