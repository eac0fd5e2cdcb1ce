// Stand-in for Minecraft 1.21.1's FireworksComponent (class_9284): only the members this mod calls.
package net.minecraft;

import java.util.List;

/** A firework rocket's flight duration and explosions. */
public record class_9284(int flightDuration, List<class_9283> explosions) {
    public class_9284 {
        explosions = List.copyOf(explosions);
    }
}
