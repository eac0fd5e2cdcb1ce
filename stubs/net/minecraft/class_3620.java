// Stand-in for Minecraft 1.21.1's MapColor (class_3620): only the members this mod calls.
package net.minecraft;

/** A map colour: its palette id and RGB. The vanilla values of the colours the registered blocks use. */
public class class_3620 {
    /** CLEAR: colourless blocks (air, glass, torches, ...). */
    public static final class_3620 field_16008 = new class_3620(0, 0);
    /**
     * Only the colours listed here exist in this stub; the game's palette has more ids, up to 61,
     * including the terracotta shades 36 to 47.
     */
    public static final class_3620 PALE_GREEN = new class_3620(1, 0x7FB238);
    public static final class_3620 PALE_YELLOW = new class_3620(2, 0xF7E9A3);
    public static final class_3620 WHITE_GRAY = new class_3620(3, 0xC7C7C7);
    public static final class_3620 BRIGHT_RED = new class_3620(4, 0xFF0000);
    public static final class_3620 PALE_PURPLE = new class_3620(5, 0xA0A0FF);
    public static final class_3620 IRON_GRAY = new class_3620(6, 0xA7A7A7);
    public static final class_3620 DARK_GREEN = new class_3620(7, 0x007C00);
    public static final class_3620 WHITE = new class_3620(8, 0xFFFFFF);
    public static final class_3620 LIGHT_BLUE_GRAY = new class_3620(9, 0xA4A8B8);
    public static final class_3620 DIRT_BROWN = new class_3620(10, 0x976D4D);
    public static final class_3620 STONE_GRAY = new class_3620(11, 0x707070);
    public static final class_3620 WATER_BLUE = new class_3620(12, 0x4040FF);
    public static final class_3620 OAK_TAN = new class_3620(13, 0x8F7748);
    public static final class_3620 OFF_WHITE = new class_3620(14, 0xFFFCF5);
    public static final class_3620 ORANGE = new class_3620(15, 0xD87F33);
    public static final class_3620 MAGENTA = new class_3620(16, 0xB24CD8);
    public static final class_3620 LIGHT_BLUE = new class_3620(17, 0x6699D8);
    public static final class_3620 YELLOW = new class_3620(18, 0xE5E533);
    public static final class_3620 LIME = new class_3620(19, 0x7FCC19);
    public static final class_3620 PINK = new class_3620(20, 0xF27FA5);
    public static final class_3620 GRAY = new class_3620(21, 0x4C4C4C);
    public static final class_3620 LIGHT_GRAY = new class_3620(22, 0x999999);
    public static final class_3620 CYAN = new class_3620(23, 0x4C7F99);
    public static final class_3620 PURPLE = new class_3620(24, 0x7F3FB2);
    public static final class_3620 BLUE = new class_3620(25, 0x334CB2);
    public static final class_3620 BROWN = new class_3620(26, 0x664C33);
    public static final class_3620 GREEN = new class_3620(27, 0x667F33);
    public static final class_3620 RED = new class_3620(28, 0x993333);
    public static final class_3620 BLACK = new class_3620(29, 0x191919);
    public static final class_3620 GOLD = new class_3620(30, 0xFAEE4D);
    public static final class_3620 DIAMOND_BLUE = new class_3620(31, 0x5CDBD5);
    public static final class_3620 LAPIS_BLUE = new class_3620(32, 0x4A80FF);
    public static final class_3620 EMERALD_GREEN = new class_3620(33, 0x00D93A);
    public static final class_3620 SPRUCE_BROWN = new class_3620(34, 0x815631);
    public static final class_3620 DARK_RED = new class_3620(35, 0x700200);
    public static final class_3620 TERRACOTTA_BROWN = new class_3620(48, 0x4C3223);
    public static final class_3620 DEEPSLATE_GRAY = new class_3620(59, 0x646464);

    /** color: the RGB value. */
    public final int field_16011;
    /** The palette id (the game's id). */
    public final int id;

    private class_3620(int id, int color) {
        this.id = id;
        this.field_16011 = color;
    }

    @Override
    public String toString() {
        return "MapColor[" + id + ", #" + String.format("%06X", field_16011) + "]";
    }
}
