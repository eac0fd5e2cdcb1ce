// Stand-in for Architectury API's ClientPlayerEvent: only the client quit event this mod listens to.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.class_746;

public interface ClientPlayerEvent {
    /** Fired by the client when it leaves a world; player may be null. */
    Event<ClientPlayerQuit> CLIENT_PLAYER_QUIT = EventFactory.createLoop(ClientPlayerQuit.class);

    interface ClientPlayerQuit {
        void quit(class_746 player);
    }
}
