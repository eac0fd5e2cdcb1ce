// Stand-in for Minecraft 1.21.1's InGameHud (class_329): only the members this mod calls.
package net.minecraft;

import dev.architectury.event.events.client.ClientGuiEvent;

/** The in-game HUD: its vanilla parts are not drawn here; rendering fires the mods' HUD callbacks. */
public class class_329 {
    private final class_310 client;

    public class_329(class_310 client) {
        this.client = client;
    }

    /** render: fires ClientGuiEvent.RENDER_HUD with the frame's context. */
    public void method_1753(class_332 context, class_9779 tickCounter) {
        ClientGuiEvent.RENDER_HUD.invoker().renderHud(context, tickCounter);
    }

    /** getRiddenEntity: the living entity the local player rides, whose health the HUD would show, or null. */
    public class_1309 method_1734() {
        class_746 player = client.field_1724;
        return player != null && player.method_5854() instanceof class_1309 living ? living : null;
    }
}
