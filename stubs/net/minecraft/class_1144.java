// Stand-in for Minecraft 1.21.1's SoundManager (class_1144): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Plays nothing: it keeps every sound it is asked to play, in order. */
public class class_1144 {
    private final List<class_1113> played = new ArrayList<>();

    /** play */
    public void method_4873(class_1113 sound) {
        played.add(sound);
    }

    /** Driver (not Minecraft's): every sound played so far, oldest first. */
    public List<class_1113> played() {
        return Collections.unmodifiableList(played);
    }
}
