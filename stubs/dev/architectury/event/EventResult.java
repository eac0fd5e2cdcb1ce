// Stand-in for Architectury API's EventResult: pass, or interrupt with true/false/default.
package dev.architectury.event;

public final class EventResult {
    private static final EventResult PASS = new EventResult(false, null);
    private static final EventResult TRUE = new EventResult(true, true);
    private static final EventResult FALSE = new EventResult(true, false);
    private static final EventResult STOP = new EventResult(true, null);

    private final boolean interrupt;
    private final Boolean value;

    private EventResult(boolean interrupt, Boolean value) {
        this.interrupt = interrupt;
        this.value = value;
    }

    public static EventResult pass() {
        return PASS;
    }

    public static EventResult interruptTrue() {
        return TRUE;
    }

    public static EventResult interruptFalse() {
        return FALSE;
    }

    public static EventResult interruptDefault() {
        return STOP;
    }

    public static EventResult interrupt(Boolean value) {
        return value == null ? STOP : value ? TRUE : FALSE;
    }

    /** True unless this is pass(): later listeners are not called. */
    public boolean interruptsFurtherEvaluation() {
        return interrupt;
    }

    /** true, false, or null for pass()/interruptDefault(). */
    public Boolean value() {
        return value;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public boolean isPresent() {
        return value != null;
    }

    public boolean isTrue() {
        return Boolean.TRUE.equals(value);
    }

    /** The game cancels the action when this is true. */
    public boolean isFalse() {
        return Boolean.FALSE.equals(value);
    }

    @Override
    public String toString() {
        return interrupt ? "EventResult.interrupt(" + value + ")" : "EventResult.pass()";
    }
}
