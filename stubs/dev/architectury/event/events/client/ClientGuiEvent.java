// Stand-in for Architectury API's ClientGuiEvent: only the HUD render event this mod listens to.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;

import net.minecraft.class_332;
import net.minecraft.class_9779;

public interface ClientGuiEvent {
    /** Fired by the client each frame after the in-game HUD is drawn. */
    Event<RenderHud> RENDER_HUD = EventFactory.createLoop(RenderHud.class);

    interface RenderHud {
        void renderHud(class_332 graphics, class_9779 tickCounter);
    }
}
