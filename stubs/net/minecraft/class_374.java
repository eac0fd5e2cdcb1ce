// Stand-in for Minecraft 1.21.1's ToastManager (class_374): only the members this mod calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Up to 5 toasts are visible at once, stacked down the right edge; more wait in a queue. Each frame draws the
 * visible ones with the milliseconds since each became visible; one that answers HIDE is removed and the next
 * waiting toast takes its place.
 */
public class class_374 {
    private static final int VISIBLE = 5;

    private final List<Shown> visible = new ArrayList<>();
    private final Deque<class_368> queued = new ArrayDeque<>();

    private static final class Shown {
        final class_368 toast;
        final long since;

        Shown(class_368 toast, long since) {
            this.toast = toast;
            this.since = since;
        }
    }

    /** add */
    public void method_1999(class_368 toast) {
        queued.add(toast);
    }

    /** Driver (not Minecraft's): the visible toasts, then the waiting ones. */
    public List<class_368> toasts() {
        List<class_368> all = new ArrayList<>();
        visible.forEach(shown -> all.add(shown.toast));
        all.addAll(queued);
        return all;
    }

    /** Driver (not Minecraft's): draws the toasts; the client calls it once per frame. */
    public void draw(class_332 context) {
        long now = System.nanoTime() / 1_000_000L;
        while (visible.size() < VISIBLE && !queued.isEmpty()) {
            visible.add(new Shown(queued.poll(), now));
        }
        int y = 0;
        for (Shown shown : List.copyOf(visible)) {
            class_4587 matrices = context.method_51448();
            matrices.method_22903();
            matrices.method_46416(context.method_51421() - shown.toast.method_29049(), y, 800.0F);
            class_368.class_369 visibility = shown.toast.method_1986(context, this, now - shown.since);
            matrices.method_22909();
            y += shown.toast.method_29050();
            if (visibility == class_368.class_369.field_2209) {
                visible.remove(shown);
            }
        }
    }

}
