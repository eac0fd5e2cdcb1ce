// Stand-in for Minecraft 1.21.1's Style (class_2583): only the members this mod calls.
package net.minecraft;

import java.util.Objects;

/**
 * An immutable text style: colour, the five modifiers and a hover event, each unset (null) unless given. The game's
 * Style keeps a TextColor; this one keeps the Formatting colour.
 */
public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null, null, null);

    private final class_124 color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final class_2568 hoverEvent;

    private class_2583(class_124 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, class_2568 hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.hoverEvent = hoverEvent;
    }

    /** Stand-in: builds a style from all its parts (TextCodecs decoding uses it). */
    static class_2583 of(class_124 color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
            Boolean obfuscated, class_2568 hoverEvent) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent);
    }

    /** Stand-in accessor: the colour formatting, or null (the game answers a TextColor from getColor). */
    public class_124 colorFormatting() {
        return color;
    }

    /** isBold. */
    public boolean method_10984() {
        return Boolean.TRUE.equals(bold);
    }

    /** isItalic. */
    public boolean method_10966() {
        return Boolean.TRUE.equals(italic);
    }

    /** isUnderlined. */
    public boolean method_10965() {
        return Boolean.TRUE.equals(underlined);
    }

    /** isStrikethrough. */
    public boolean method_10986() {
        return Boolean.TRUE.equals(strikethrough);
    }

    /** isObfuscated. */
    public boolean method_10987() {
        return Boolean.TRUE.equals(obfuscated);
    }

    /** getHoverEvent. */
    public class_2568 method_10969() {
        return hoverEvent;
    }

    /** Stand-in: the raw modifier flags (null = unset), in the order bold, italic, underlined, strikethrough, obfuscated. */
    Boolean[] flags() {
        return new Boolean[] {bold, italic, underlined, strikethrough, obfuscated};
    }

    /** isEmpty. */
    public boolean method_10967() {
        return this.equals(field_24360);
    }

    /** withColor(Formatting): the colour of a colour formatting; a modifier clears the colour, as in the game. */
    public class_2583 method_10977(class_124 formatting) {
        class_124 newColor = formatting != null && formatting.method_543() ? formatting : null;
        return new class_2583(newColor, bold, italic, underlined, strikethrough, obfuscated, hoverEvent);
    }

    /** withHoverEvent. */
    public class_2583 method_10949(class_2568 event) {
        return new class_2583(color, bold, italic, underlined, strikethrough, obfuscated, event);
    }

    /** withFormatting: sets the colour, or switches a modifier on. */
    public class_2583 method_27706(class_124 formatting) {
        if (formatting.method_543()) {
            return method_10977(formatting);
        }
        return switch (formatting) {
            case field_1067 -> new class_2583(color, true, italic, underlined, strikethrough, obfuscated, hoverEvent);
            case field_1056 -> new class_2583(color, bold, true, underlined, strikethrough, obfuscated, hoverEvent);
            case field_1055 -> new class_2583(color, bold, italic, underlined, true, obfuscated, hoverEvent);
            default -> this;
        };
    }

    /** withParent: this style's set parts, the parent's for the unset ones. */
    public class_2583 method_27702(class_2583 parent) {
        if (this == field_24360) {
            return parent;
        }
        if (parent == field_24360) {
            return this;
        }
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, underlined != null ? underlined : parent.underlined,
                strikethrough != null ? strikethrough : parent.strikethrough,
                obfuscated != null ? obfuscated : parent.obfuscated, hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_2583 s && color == s.color && Objects.equals(bold, s.bold)
                && Objects.equals(italic, s.italic) && Objects.equals(underlined, s.underlined)
                && Objects.equals(strikethrough, s.strikethrough) && Objects.equals(obfuscated, s.obfuscated)
                && Objects.equals(hoverEvent, s.hoverEvent);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated, hoverEvent);
    }

    @Override
    public String toString() {
        return "Style{color=" + (color == null ? null : color.method_537()) + ", bold=" + bold + ", italic=" + italic
                + ", underlined=" + underlined + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated
                + ", hoverEvent=" + hoverEvent + "}";
    }
}
