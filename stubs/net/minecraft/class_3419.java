// Stand-in for Minecraft 1.21.1's SoundCategory (class_3419): only the members this mod calls.
package net.minecraft;

/** The sound volume categories, in the game's order. */
public enum class_3419 {
    /** MASTER. */
    field_15250("master"),
    MUSIC("music"),
    RECORDS("record"),
    WEATHER("weather"),
    /** BLOCKS. */
    field_15245("block"),
    HOSTILE("hostile"),
    /** NEUTRAL. */
    field_15254("neutral"),
    /** PLAYERS. */
    field_15248("player"),
    AMBIENT("ambient"),
    VOICE("voice");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    /** The category's name (stand-in helper; the game's getName). */
    public String getName() {
        return name;
    }
}
