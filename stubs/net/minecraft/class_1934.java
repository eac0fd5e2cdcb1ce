// Stand-in for Minecraft 1.21.1's GameMode (class_1934): only the members this mod calls.
package net.minecraft;

public enum class_1934 {
    /** SURVIVAL. */
    field_9215("survival"),
    /** CREATIVE. */
    field_9220("creative"),
    /** ADVENTURE. */
    field_9216("adventure"),
    /** SPECTATOR. */
    field_9219("spectator");

    private final String name;

    class_1934(String name) {
        this.name = name;
    }

    /** getName: "survival", "creative", ... */
    public String method_8381() {
        return name;
    }
}
