// Stand-in for Minecraft 1.21.1's Formatting (class_124): only the members this mod calls.
package net.minecraft;

/** The chat formattings the mod uses: colours (with their RGB) and modifiers (no colour). */
public enum class_124 {
    field_1062("DARK_AQUA", '3', 0x00AAAA),
    field_1079("DARK_RED", '4', 0xAA0000),
    field_1064("DARK_PURPLE", '5', 0xAA00AA),
    field_1065("GOLD", '6', 0xFFAA00),
    field_1080("GRAY", '7', 0xAAAAAA),
    field_1063("DARK_GRAY", '8', 0x555555),
    field_1078("BLUE", '9', 0x5555FF),
    field_1060("GREEN", 'a', 0x55FF55),
    field_1075("AQUA", 'b', 0x55FFFF),
    field_1061("RED", 'c', 0xFF5555),
    field_1076("LIGHT_PURPLE", 'd', 0xFF55FF),
    field_1054("YELLOW", 'e', 0xFFFF55),
    field_1068("WHITE", 'f', 0xFFFFFF),
    field_1067("BOLD", 'l', null),
    field_1055("STRIKETHROUGH", 'm', null),
    field_1056("ITALIC", 'o', null);

    private final String readableName;
    private final char code;
    private final Integer colorValue;

    class_124(String readableName, char code, Integer colorValue) {
        this.readableName = readableName;
        this.code = code;
        this.colorValue = colorValue;
    }

    /** getColorValue: the RGB of a colour, null for a modifier. */
    public Integer method_532() {
        return colorValue;
    }

    /** isColor. */
    public boolean method_543() {
        return colorValue != null;
    }

    /** isModifier. */
    public boolean method_542() {
        return colorValue == null;
    }

    /** getName: "dark_aqua", "bold", ... */
    public String method_537() {
        return readableName.toLowerCase(java.util.Locale.ROOT);
    }

    /** As in the game: the section-sign code, e.g. "§c" for RED. */
    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
