// Stand-in for Minecraft 1.21.1's MutableText (class_5250): only the members this mod calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;

/**
 * The one Text implementation: a literal (translationKey() == null) or a translatable (literalString() == null)
 * node, its style and its siblings. The accessors literalString/translationKey/translationArgs are the stand-in's
 * way to inspect what the game keeps in TextContent.
 */
public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<class_2561> siblings;
    private class_2583 style;

    private class_5250(String literal, String key, Object[] args, List<class_2561> siblings, class_2583 style) {
        this.literal = literal;
        this.key = key;
        this.args = args;
        this.siblings = siblings;
        this.style = style;
    }

    static class_5250 literal(String string) {
        return new class_5250(Objects.requireNonNull(string), null, new Object[0], new ArrayList<>(), class_2583.field_24360);
    }

    static class_5250 translatable(String key, Object[] args) {
        return new class_5250(null, Objects.requireNonNull(key), args == null ? new Object[0] : args.clone(),
                new ArrayList<>(), class_2583.field_24360);
    }

    /** Stand-in accessor: the literal string, or null for a translatable text. */
    public String literalString() {
        return literal;
    }

    /** Stand-in accessor: the translation key, or null for a literal text. */
    public String translationKey() {
        return key;
    }

    /** Stand-in accessor: a copy of the translation arguments (empty for a literal text). */
    public Object[] translationArgs() {
        return args.clone();
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(key == null ? literal : class_2477.method_10517().format(key, args));
        for (class_2561 sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    @Override
    public List<class_2561> method_10855() {
        return siblings;
    }

    @Override
    public class_5250 method_27661() {
        return new class_5250(literal, key, args, new ArrayList<>(siblings), style);
    }

    /** setStyle. */
    public class_5250 method_10862(class_2583 newStyle) {
        this.style = Objects.requireNonNull(newStyle);
        return this;
    }

    /** append. */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(Objects.requireNonNull(text));
        return this;
    }

    /** formatted(Formatting). */
    public class_5250 method_27692(class_124 formatting) {
        return method_10862(style.method_27706(formatting));
    }

    /** styled. */
    public class_5250 method_27694(UnaryOperator<class_2583> styleUpdater) {
        return method_10862(styleUpdater.apply(style));
    }

    /** formatted(Formatting...). */
    public class_5250 method_27695(class_124... formattings) {
        class_2583 result = style;
        for (class_124 formatting : formattings) {
            result = result.method_27706(formatting);
        }
        return method_10862(result);
    }

    /** fillStyle: the given style's set parts win over this text's. */
    public class_5250 method_27696(class_2583 styleOverride) {
        return method_10862(styleOverride.method_27702(style));
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_5250 t && Objects.equals(literal, t.literal) && Objects.equals(key, t.key)
                && Arrays.deepEquals(args, t.args) && siblings.equals(t.siblings) && style.equals(t.style);
    }

    @Override
    public int hashCode() {
        return Objects.hash(literal, key, Arrays.deepHashCode(args), siblings, style);
    }

    @Override
    public String toString() {
        String content = key == null ? "literal{" + literal + "}"
                : "translation{key='" + key + "', args=" + Arrays.deepToString(args) + "}";
        return content + (siblings.isEmpty() ? "" : "[siblings=" + siblings + "]")
                + (style.method_10967() ? "" : "[style=" + style + "]");
    }
}
