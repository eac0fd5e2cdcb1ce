// Stand-in for Minecraft 1.21.1's LoreComponent (class_9290): only the members this mod calls.
package net.minecraft;

import java.util.List;

/** The lore lines of a stack. */
public record class_9290(List<class_2561> lines, List<class_2561> styledLines) {
    public class_9290(List<class_2561> lines) {
        this(List.copyOf(lines), List.copyOf(lines));
    }
}
