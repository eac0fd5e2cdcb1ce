// Stand-in for Architectury API's LifecycleEvent: only the server lifecycle events this mod listens to.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.server.MinecraftServer;

public interface LifecycleEvent {
    /** Fired by the server once it has started (worlds loaded, before the first tick). */
    Event<ServerState> SERVER_STARTED = EventFactory.createLoop(ServerState.class);
    /** Fired by the server when it begins to stop (players still there, before saving). */
    Event<ServerState> SERVER_STOPPING = EventFactory.createLoop(ServerState.class);

    interface InstanceState<T> {
        void stateChanged(T instance);
    }

    interface ServerState extends InstanceState<MinecraftServer> {
    }
}
